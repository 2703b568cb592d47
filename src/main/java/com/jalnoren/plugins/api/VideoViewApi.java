/*
 * Contract to play a downloaded box movie by id or a local file by path; PluginVideoView
 * implements it.
 */
package com.jalnoren.plugins.api;

/**
 * 视频播放插件接口
 */
public interface VideoViewApi {
    void playBoxMovie(String videoId);

    void playLocalVideo(String videoPath);
}
