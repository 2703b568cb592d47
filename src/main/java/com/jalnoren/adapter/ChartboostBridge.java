/*
 * Reports native-ad availability by asking the "Chartboost" plugin's showNative, and returns false
 * when that plugin is not registered.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.LifecycleListener;

/**
 * Chartboost插件的桥接层实现
 *
 * 用法: ChartboostBridge.hasNativeAd();
 */
public class ChartboostBridge extends ModuleBridge {

    /** 插件名称标识 */
    private static String sdkName = "Chartboost";

    /**
     * 桥接方法: hasNativeAd
     *
     * @return boolean - 是否有NativeAd广告
     */
    public static boolean hasNativeAd() {
        // The cast throws ClassCastException if the registered object is not a LifecycleListener.
        LifecycleListener api = (LifecycleListener) lookup(sdkName);
        if (api != null) {
            return api.showNative();
        }
        return false;
    }
}
