/*
 * Plays a named movie through a new PluginVideoView bound to the Activity that UnityPlayer
 * currently exposes.
 */
package com.jalnoren.video;

import android.app.Activity;

import com.jalnoren.plugin.videoview.PluginVideoView;
import com.unity3d.player.UnityPlayer;

/**
 * 视频播放
 */
public class VideoLauncher {

    /**
     * 播放影片
     */
    public static void playMovie(String name) {
        PluginVideoView pluginVideoView = new PluginVideoView();
        // Read on each call, so the view binds to whichever Activity is current at that moment.
        Activity mActivity = UnityPlayer.currentActivity;
        pluginVideoView.setActivity(mActivity);
        pluginVideoView.playBoxMovie(name);
    }

}
