/*
 * Implemented by screens that VideoListModel notifies after each load attempt.
 */
package com.jalnoren.plugin.youtube.callback;

/**
 * 视频列表加载结果的回调
 */
public interface PlayerCallback {
    void onDataLoaded();

    void showErrorView();

    void hideErrorView();

    void showNoWifiTip();
}
