/*
 * Share contract: share to one target with or without a ShareListener, share to several targets,
 * check whether a target is supported, and release.
 */
package com.jalnoren.plugins.api;

import com.jalnoren.listeners.ShareListener;

/**
 * 分享插件接口
 */
public interface ShareApi {
    void share(int shareTo, String title, String desc, String imageUrl, String url);

    void shareWithListener(String title, String desc, String imageUrl, String url, int shareTo, ShareListener listener);

    void shareToTargets(int[] shareTargets, String title, String desc, String imageUrl, String url, ShareListener listener);

    boolean isShareSupported(int shareTo);

    void release();
}
