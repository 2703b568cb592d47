package com.jalnoren.adapter;

import com.jalnoren.plugins.api.ShareApi;
import com.jalnoren.listeners.ShareListener;

/**
 * 分享插件桥接类
 * 提供社交分享接口调用功能
 */
public class ShareBridge extends ModuleBridge {

    /**
     * 分享到指定平台
     *
     * @param share_to 目标平台类型
     * @param title    分享标题
     * @param desc     分享描述内容
     * @param imageUrl 分享的图片URL
     * @param url      分享的网页链接URL
     */
    public static void share(int share_to, String title, String desc, String imageUrl, String url) {
        // All share methods go to the plugin registered as UmengShare; without it each call does
        // nothing.
        ShareApi api = lookup("UmengShare");
        if (api != null) {
            api.share(share_to, title, desc, imageUrl, url);
        }
    }

    /**
     * 分享并设置回调监听器
     *
     * @param title    分享标题
     * @param desc     分享描述内容
     * @param imageUrl 分享的图片URL
     * @param url      分享的网页链接URL
     * @param share_to 目标平台类型
     * @param listener 分享监听器，用于接收分享结果回调
     */
    public static void shareWithListener(String title, String desc, String imageUrl, String url, int share_to, ShareListener listener) {
        // The platform type comes fifth here but first in share, so keep the argument order in
        // step with ShareApi.
        ShareApi api = lookup("UmengShare");
        if (api != null) {
            // If the plugin is absent the listener is never called, so callers must not wait on
            // it.
            api.shareWithListener(title, desc, imageUrl, url, share_to, listener);
        }
    }

    /**
     * 分享到多个目标平台
     *
     * @param shareTargets 目标平台类型数组
     * @param title        分享标题
     * @param desc         分享描述内容
     * @param imageUrl     分享的图片URL
     * @param url          分享的网页链接URL
     * @param listener     分享监听器
     */
    public static void shareToTargets(int[] shareTargets, String title, String desc, String imageUrl, String url, ShareListener listener) {
        ShareApi api = lookup("UmengShare");
        if (api != null) {
            api.shareToTargets(shareTargets, title, desc, imageUrl, url, listener);
        }
    }

    /**
     * 检查是否支持指定平台的分享
     *
     * @param shareTo 目标平台类型
     * @return true表示支持该平台分享，false表示不支持
     */
    public static boolean isShareSupported(int shareTo) {
        ShareApi api = lookup("UmengShare");
        // With no plugin, every platform is reported as unsupported.
        if (api != null) {
            return api.isShareSupported(shareTo);
        }
        return false;
    }

    /**
     * 释放分享插件资源
     */
    public static void release() {
        ShareApi api = lookup("UmengShare");
        if (api != null) {
            api.release();
        }
    }
}
