/*
 * Forwards ad calls to the plugin registered under "Applovin", fetching it on each call; with no
 * plugin, removeBanner does nothing and both boolean methods return false.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.AdPlugin;
import com.jalnoren.plugins.api.LifecycleListener;

/**
 * Applovin插件的桥接层实现
 *
 * 用法: ApplovinBridge.hasNativeAd();
 */
public class ApplovinBridge extends ModuleBridge {

    /** 插件名称标识 */
    private static final String sdkName = "Applovin";

    /**
     * 桥接方法: hasNativeAd
     *
     * @return boolean - 是否有NativeAd广告
     */
    public static boolean hasNativeAd() {
        LifecycleListener api = (LifecycleListener) lookup(sdkName);
        if (api != null) {
            return api.showNative();
        }
        return false;
    }

    /**
     * 桥接方法: removeBanner
     */
    public static void removeBanner() {
        AdPlugin api = (AdPlugin) lookup(sdkName);
        if (api != null) {
            api.removeBanner();
        }
    }

    /**
     * 桥接方法: addBanner
     *
     * @param orientation - 横竖屏
     * @return boolean - 是否有广告
     */
    public static boolean addBanner(int orientation) {
        // The same registered object must implement AdPlugin here and LifecycleListener in
        // hasNativeAd, or that cast throws; the returned value is the plugin's own answer.
        AdPlugin api = (AdPlugin) lookup(sdkName);
        if (api != null) {
            return api.addBanner(orientation);
        }
        return false;
    }
}
