/*
 * Static entry points that let the Unity side reach the app's video features. They open the home
 * screen, pass time values to the player view and the rest screen, and report or delete downloads
 * through the download service's manager. Callers work in seconds and the video classes in
 * milliseconds, so each time method converts at the boundary.
 */
package com.ralbetec.jalnoren.plugins;

import android.content.Intent;

import com.ralbetec.jalnoren.video.download.DownloadService;
import com.ralbetec.jalnoren.video.home.ui.HomeActivity;
import com.ralbetec.jalnoren.video.play.ui.PlayRestActivity;
import com.ralbetec.jalnoren.video.play.widget.BBMediaPlayerVideoView;
import com.umeng.socialize.utils.Log;
import com.unity3d.player.UnityPlayer;

public class PluginBabyCartoon {
	public static void showBabyCartoon(){
		Intent intent = new Intent();
		intent.setClass(UnityPlayer.currentActivity, HomeActivity.class);
		// The home screen starts for a result with request code 0, on whatever activity Unity
		// holds at that moment.
		UnityPlayer.currentActivity.startActivityForResult(intent, 0);
	}

	public static void setRestTime(long time) {
		BBMediaPlayerVideoView.setRestTime(time * 1000);
	}

	public static void setSnapTime(long time) {
		PlayRestActivity.restCountdown(time * 1000);
	}

	public static long getRemainTime() {
		// Integer division drops any partial second, so 1999 ms reads back as 1.
		return BBMediaPlayerVideoView.getRemainTime() / 1000;
	}

	public static void setRemainTime(long time) {
		BBMediaPlayerVideoView.setRemainTime(time * 1000);
	}
	
	
	public static String getDownloadInfo() {
		return DownloadService.getDownloadManager().getDownloadInfo();
	}
	
	public static void deleteVideos(String vids) {
		Log.e("devname:"+vids);
		// vids is passed through unchanged, and the download manager parses it.
		DownloadService.getDownloadManager().deleteBatchDownload(vids);
	}
}
