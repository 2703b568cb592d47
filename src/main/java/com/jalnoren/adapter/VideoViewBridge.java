/*
 * Forwards playback requests for box movies and local video files to the plugin registered as
 * "VideoView", fetched on each call. The arguments are passed through unchanged, and if that
 * plugin is missing the request is dropped without notice.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.VideoViewApi;

/**
 * 视频播放桥接类
 * 提供本地视频和盒子影片的播放功能调用接口
 */
public class VideoViewBridge extends ModuleBridge {

    /** 插件名称标识 */
    private static final String sdkName = "VideoView";

    /**
     * 播放盒子影片
     *
     * @param videoId 影片ID
     */
    public static void playBoxMovie(String videoId) {
        VideoViewApi api = lookup(sdkName);
        if (api != null) {
            api.playBoxMovie(videoId);
        }
    }

    /**
     * 播放本地视频
     *
     * @param videoPath 本地视频文件路径
     */
    public static void playLocalVideo(String videoPath) {
        VideoViewApi api = lookup(sdkName);
        if (api != null) {
            api.playLocalVideo(videoPath);
        }
    }
}
