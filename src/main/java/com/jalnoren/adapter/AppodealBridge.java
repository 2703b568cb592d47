/*
 * Forwards ad calls to an Appodeal plugin whose registry name is kept in a shared static field.
 * hasNativeAd and addBanner first check the app's is3D flag and, when it is set, switch the name
 * to "AppodealFor3D". Nothing switches it back, and removeBanner reads the name without checking
 * the flag, so it targets whichever name earlier calls left.
 */
package com.jalnoren.adapter;

import com.jalnoren.app.App;
import com.jalnoren.plugins.api.AdPlugin;
import com.jalnoren.plugins.api.LifecycleListener;
import com.jalnoren.util.LogUtil;

/**
 * Appodeal插件的桥接层实现
 * <p>
 * 用法: AppodealBridge.hasNativeAd();
 */
public class AppodealBridge extends ModuleBridge {

    /**
     * 插件名称标识
     */
    private static String currentSdkName = "Appodeal";

    /**
     * 桥接方法: hasNativeAd
     *
     * @return boolean - 是否有NativeAd广告
     */
    public static boolean hasNativeAd() {
        chooseSdkName();
        LifecycleListener api = (LifecycleListener) lookup(currentSdkName);
        if (api != null) {
            return api.showNative();
        }
        return false;
    }

    /**
     * 桥接方法: addBanner
     *
     * @param orientation 横竖屏
     */
    public static void addBanner(int orientation) {
        chooseSdkName();
        AdPlugin api = (AdPlugin) lookup(currentSdkName);
        // This is logged before the null check, so it appears even when no plugin is found; the
        // plugin's boolean result is dropped.
        LogUtil.log("addBanner");
        if (api != null) {
            LogUtil.log("addBanner22222");
            api.addBanner(orientation);
        }
    }

    /**
     * 桥接方法: removeBanner
     */
    public static void removeBanner() {
        AdPlugin api = (AdPlugin) lookup(currentSdkName);
        if (api != null) {
            api.removeBanner();
        }
    }

    /**
     * 选择使用的SDK，3D版本使用AppodealFor3D
     */
    private static void chooseSdkName() {
        if (App.getInstance().is3D) {
            currentSdkName = "AppodealFor3D";
        }
    }

}
