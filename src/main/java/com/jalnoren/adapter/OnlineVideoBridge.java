package com.jalnoren.adapter;

import com.jalnoren.plugins.api.OnlineVideoApi;

/**
 * 在线视频插件桥接类
 * 提供在线视频播放功能的调用接口
 */
public class OnlineVideoBridge extends ModuleBridge {

    /** 插件名称标识 */
    private static final String sdkName = "VideoOl";

    /**
     * 在线播放视频
     *
     * @param title      视频标题
     * @param category   视频分类
     * @param coverImage 视频封面图片
     * @param fatherName 父级名称
     * @param url        视频播放地址
     */
    public static void playOnline(String title, String category, String coverImage, String fatherName, String url) {
        // Resolved through sdkName, so changing that constant changes which registered plugin
        // receives playback.
        OnlineVideoApi api = lookup(sdkName);
        if (api != null) {
            api.playOnline(title, category, coverImage, fatherName, url);
        }
    }
}
