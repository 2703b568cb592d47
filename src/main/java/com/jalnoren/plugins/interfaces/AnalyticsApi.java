/*
 * Analytics contract: set a screen name and send events with or without a label.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 统计插件接口
 */
public interface AnalyticsApi {
    void setScreenName(String screenName);

    void sendEvent(String category, String action);

    void sendEvent(String category, String action, String label);
}
