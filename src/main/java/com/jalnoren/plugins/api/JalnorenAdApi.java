/*
 * Ad plugin contract covering ad data per type, show times and per-key counts, web views and a
 * shut-down ad; PluginGoogleAd implements it.
 */
package com.jalnoren.plugins.api;

/**
 * 自家广告插件接口
 */
public interface JalnorenAdApi {
    void startUp();

    String getADData(int dataType);

    void addAdWebView(int viewType);

    void writeShowTime(String key, String value);

    String getShowTime(String key);

    void addComShowTime(String key, int value);

    void removeComShowTime(String key, int value);

    String getComShowTime(String key, int value);

    void showDefaultShutDown();

    void openAdWebView(int viewType, String title, String url);
}
