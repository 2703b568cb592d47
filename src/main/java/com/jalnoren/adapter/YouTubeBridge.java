/*
 * Forwards YouTube playlist, installation-check and channel requests to the plugin registered as
 * "YouTube", fetched on each call.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.YouTubeApi;

/**
 * YouTube插件桥接类
 * 提供YouTube播放列表、频道跳转等功能的调用接口
 */
public class YouTubeBridge extends ModuleBridge {

    /** 插件名称标识 */
    private static final String sdkName = "YouTube";

    /**
     * 播放YouTube播放列表
     *
     * @param playlistId YouTube播放列表ID
     */
    public static void playYouTubeList(String playlistId) {
        YouTubeApi api = lookup(sdkName);
        if (api != null) {
            api.playYouTuBeList(playlistId);
        }
    }

    /**
     * 检查YouTube应用是否已安装
     *
     * @return true表示YouTube已安装，false表示未安装
     */
    public static boolean isInstalled() {
        YouTubeApi api = lookup(sdkName);
        if (api != null) {
            // Returns false when the plugin is absent, the same answer as when YouTube is reported
            // as not installed, so callers cannot tell the two cases apart.
            return api.isYouTubeInstalled();
        }
        return false;
    }

    /**
     * 跳转到YouTube频道
     */
    public static void jumpToChannel() {
        YouTubeApi api = lookup(sdkName);
        if (api != null) {
            api.jumpYouTubeChannel();
        }
    }

}
