/*
 * Forwards screen and event tracking to the plugin found by lookup under analyticsKey; each static
 * method fetches it anew, casts it to AnalyticsApi and does nothing when lookup yields null.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.interfaces.AnalyticsApi;

/**
 * 分析适配器
 */
public class AnalyticsAdapter extends ModuleBridge {
    private static final String analyticsKey = "GoogleAnalytics";

    public static void trackScreen(String name) {
        AnalyticsApi analytics = (AnalyticsApi) lookup(analyticsKey);
        if (analytics != null) {
            analytics.setScreenName(name);
        }
    }

    public static void trackEvent(String category, String action) {
        AnalyticsApi analytics = (AnalyticsApi) lookup(analyticsKey);
        if (analytics != null) {
            analytics.sendEvent(category, action);
        }
    }

    /**
     * Same as trackEvent, but the label travels as a third argument through the three-argument
     * sendEvent overload.
     */
    public static void trackEventWithLabel(String category, String action, String label) {
        AnalyticsApi analytics = (AnalyticsApi) lookup(analyticsKey);
        if (analytics != null) {
            analytics.sendEvent(category, action, label);
        }
    }

}
