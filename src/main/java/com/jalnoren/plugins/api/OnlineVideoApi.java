/*
 * Single call that plays an online video from a title, category, cover, fatherName and URL.
 */
package com.jalnoren.plugins.api;

/**
 * 在线视频插件接口
 */
public interface OnlineVideoApi {
    void playOnline(String title, String category, String coverImage, String fatherName, String url);
}
