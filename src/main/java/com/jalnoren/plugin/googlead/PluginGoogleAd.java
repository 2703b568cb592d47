/*
 * Serves self-run ads for two slots and keeps their show times and show counts in PrefsStore.
 * startUp loads both ad objects, each made on first use, and getADData then reads the first
 * address from the object that matches the slot. Show counts are stored under the key from
 * AdManager.countKey, so AdManager.clearCount works on the same stored values.
 */
package com.jalnoren.plugin.googlead;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.googlead.detail.StartupAd;
import com.jalnoren.plugin.googlead.detail.WelcomeAd;
import com.jalnoren.plugin.googlead.manager.AdManager;
import com.jalnoren.plugins.api.JalnorenAdApi;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.PrefsStore;

/**
 * 自监测广告插件：开屏广告（广告位 1）与左下角互推（广告位 4）
 */
public class PluginGoogleAd extends BasePlugin implements JalnorenAdApi {

    private StartupAd startupAd;
    private WelcomeAd welcomeAd;

    /**
     * Lazy creation means startUp and getADData share the same StartupAd, and so its loaded state.
     */
    private StartupAd startupAd() {
        if (startupAd == null) {
            startupAd = new StartupAd();
        }
        return startupAd;
    }

    private WelcomeAd welcomeAd() {
        if (welcomeAd == null) {
            welcomeAd = new WelcomeAd();
        }
        return welcomeAd;
    }

    @Override
    public void startUp() {
        startupAd().load();
        welcomeAd().load();
    }

    @Override
    public String getADData(int dataType) {
        // Only slot 1 and slot 4 have data; any other type gets an empty string.
        switch (dataType) {
            case 1:
                return startupAd().getFirstUrl();
            case 4:
                return welcomeAd().getFirstUrl();
            default:
                return "";
        }
    }

    @Override
    public void writeShowTime(String key, String value) {
        // The prefix keeps these values apart from other PrefsStore keys; getShowTime reads with
        // the same prefix and falls back to "0".
        PrefsStore.putString("selfad_showtime_" + key, value);
    }

    @Override
    public String getShowTime(String key) {
        return PrefsStore.getString("selfad_showtime_" + key, "0");
    }

    @Override
    public void addComShowTime(String key, int value) {
        String countKey = AdManager.countKey(key, value);
        // Read, add one, write back: a stored "2" becomes "3", and a missing key reads as "0", so
        // the first call stores "1".
        PrefsStore.putString(countKey, String.valueOf(Integer.parseInt(PrefsStore.getString(countKey, "0")) + 1));
    }

    @Override
    public void removeComShowTime(String key, int value) {
        PrefsStore.remove(AdManager.countKey(key, value));
    }

    @Override
    public String getComShowTime(String key, int value) {
        return PrefsStore.getString(AdManager.countKey(key, value), "0");
    }

    /**
     * These three web-view and shut-down methods only write a log line.
     */
    @Override
    public void addAdWebView(int viewType) {
        LogUtil.log("GoogleAd has no web view " + viewType);
    }

    @Override
    public void showDefaultShutDown() {
        LogUtil.log("GoogleAd has no shut-down ad");
    }

    @Override
    public void openAdWebView(int viewType, String title, String url) {
        LogUtil.log("GoogleAd has no web view " + viewType);
    }
}
