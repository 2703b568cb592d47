/*
 * Forwards static ad calls to the plugin registered under "Admob", looking it up again on each
 * call, so nothing is cached between calls. When no such plugin is registered, removeBanner does
 * nothing and both boolean methods return false.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.AdPlugin;
import com.jalnoren.plugins.api.LifecycleListener;

/**
 * Admob插件的桥接层实现
 *
 * 用法: AdmobBridge.hasNativeAd();
 */
public class AdmobBridge extends ModuleBridge {

    /** 插件名称标识 */
    private static final String sdkName = "Admob";

    /**
     * 桥接方法: hasNativeAd
     *
     * @return boolean - 是否有NativeAd广告
     */
    public static boolean hasNativeAd() {
        // The explicit cast throws ClassCastException if the registered plugin is not a
        // LifecycleListener; otherwise the result is whatever its showNative returns.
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
        AdPlugin api = (AdPlugin) lookup(sdkName);
        if (api != null) {
            return api.addBanner(orientation);
        }
        return false;
    }
}
