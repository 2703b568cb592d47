/*
 * Plays video by sending a file URI with type video/mp4 through an ACTION_VIEW intent.
 * playBoxMovie looks up a downloaded video's file and passes its path on to playLocalVideo.
 */
package com.jalnoren.plugin.videoview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.api.VideoViewApi;
import com.jalnoren.util.LogUtil;
import com.ralbetec.jalnoren.video.download.DownloadService;

import java.io.File;

/**
 * 视频播放插件：播放宝宝动画已下载的影片或本地视频文件
 */
public class PluginVideoView extends BasePlugin implements VideoViewApi {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void playBoxMovie(String videoId) {
        File video = DownloadService.getDownloadManager().getVideoFile(videoId);
        // With no downloaded file, it logs and returns without starting anything.
        if (!video.exists()) {
            LogUtil.log("no downloaded video " + videoId);
            return;
        }
        playLocalVideo(video.getPath());
    }

    @Override
    public void playLocalVideo(String videoPath) {
        // Starts from the activity given to setActivity, or from the app's current activity when
        // none was set.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/mp4");
        (activity != null ? activity : App.getInstance().activity).startActivity(intent);
    }
}
