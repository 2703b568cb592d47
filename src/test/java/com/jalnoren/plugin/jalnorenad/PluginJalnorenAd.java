package com.jalnoren.plugin.jalnorenad;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.api.JalnorenAdApi;

import java.util.HashMap;
import java.util.Map;

/** An ad plugin as a build that ships one hands it in: it answers the ad data a test gives it. */
public class PluginJalnorenAd extends BasePlugin implements JalnorenAdApi {

    /**
     * Keyed by ad data type. A test that adds entries here must remove them itself.
     */
    public static final Map<Integer, String> data = new HashMap<>();
    public static int startUps;

    @Override
    public void startUp() {
        startUps++;
    }

    @Override
    public String getADData(int dataType) {
        return data.getOrDefault(dataType, "");
    }

    @Override
    public void addAdWebView(int viewType) {
    }

    @Override
    public void writeShowTime(String key, String value) {
    }

    @Override
    public String getShowTime(String key) {
        return "0";
    }

    @Override
    public void addComShowTime(String key, int value) {
    }

    @Override
    public void removeComShowTime(String key, int value) {
    }

    @Override
    public String getComShowTime(String key, int value) {
        return "0";
    }

    @Override
    public void showDefaultShutDown() {
    }

    @Override
    public void openAdWebView(int viewType, String title, String url) {
    }
}
