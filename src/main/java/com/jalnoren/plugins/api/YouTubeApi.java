/*
 * YouTube contract: play a playlist by id, check whether the app is installed, or open the
 * channel.
 */
package com.jalnoren.plugins.api;

/**
 * YouTube 插件接口
 */
public interface YouTubeApi {
    void playYouTuBeList(String playlistId);

    boolean isYouTubeInstalled();

    void jumpYouTubeChannel();
}
