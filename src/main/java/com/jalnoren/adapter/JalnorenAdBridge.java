package com.jalnoren.adapter;

import com.jalnoren.plugins.api.JalnorenAdApi;
import com.jalnoren.util.AdUtil;

/**
 * JalnorenAd插件的桥接层实现
 *
 * 用法: JalnorenAdBridge.startUp();
 */
public class JalnorenAdBridge extends ModuleBridge {

    /**
     * 桥接方法: startUp
     */
    public static void startUp() {
        // Every method here except getAdData always uses the JalnorenAd plugin.
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            api.startUp();
        }
    }

    /**
     * 桥接方法: getADData
     *
     * @param dataType - 数据类型
     * @return String - 推广数据
     */
    public static String getAdData(int dataType) {
        JalnorenAdApi api;
        // The flag is read on each call, so the source can change between calls; a GoogleAd plugin
        // must also implement JalnorenAdApi.
        if (AdUtil.isGoogleAdEnabled()) {
            api = (JalnorenAdApi) lookup("GoogleAd");
        } else {
            api = (JalnorenAdApi) lookup("JalnorenAd");
        }
        if (api != null) {
            return api.getADData(dataType);
        }
        // Empty string when the selected plugin is not registered; the other plugin is not tried.
        return "";
    }

    /**
     * 桥接方法: addAdWebView
     *
     * @param viewType - 视图类型
     */
    public static void addAdWebView(int viewType) {
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            api.addAdWebView(viewType);
        }
    }

    /**
     * 桥接方法: writeShowTime
     *
     * @param key - 键
     * @param value - 显示计数
     */
    public static void writeShowTime(String key, String value) {
        // Show counts are passed as strings here but as ints in the Com methods.
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            api.writeShowTime(key, value);
        }
    }

    /**
     * 桥接方法: getShowTime
     *
     * @param key - 键
     * @return String - 显示计数
     */
    public static String getShowTime(String key) {
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            return api.getShowTime(key);
        }
        // "0" when the plugin is absent, so a missing plugin looks like a key that was never
        // shown.
        return "0";
    }

    /**
     * 桥接方法: addComShowTime
     *
     * @param key - 键
     * @param value - 值
     */
    public static void addComShowTime(String key, int value) {
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            api.addComShowTime(key, value);
        }
    }

    /**
     * 桥接方法: removeComShowTime
     *
     * @param key - 键
     * @param value - 值
     */
    public static void removeComShowTime(String key, int value) {
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            api.removeComShowTime(key, value);
        }
    }

    /**
     * 桥接方法: getComShowTime
     *
     * @param key - 键
     * @param value - 值
     * @return String - 显示计数
     */
    public static String getComShowTime(String key, int value) {
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            return api.getComShowTime(key, value);
        }
        // Same "0" default as getShowTime.
        return "0";
    }

    /**
     * 桥接方法: showDefaultShutDown
     */
    public static void showDefaultShutDown() {
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            api.showDefaultShutDown();
        }
    }

    /**
     * 桥接方法: openAdWebView
     *
     * @param viewType - 视图类型
     * @param title - 标题
     * @param url - 链接地址
     */
    public static void openAdWebView(int viewType, String title, String url) {
        JalnorenAdApi api = (JalnorenAdApi) lookup("JalnorenAd");
        if (api != null) {
            api.openAdWebView(viewType, title, url);
        }
    }
}
