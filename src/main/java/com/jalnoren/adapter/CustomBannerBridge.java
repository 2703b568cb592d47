/*
 * Forwards banner add and remove calls to the plugin registered as "CustomBanner", looked up on
 * each call. Without it, removeBanner is a no-op and addBanner returns false, the same answer as
 * when the plugin reports no ad.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.AdPlugin;

/**
 * 自定义广告插件的桥接层实现
 *
 * 用法: CustomBannerBridge.removeBanner();
 */
public class CustomBannerBridge extends ModuleBridge {

    /**
     * 桥接方法: removeBanner
     */
    public static void removeBanner() {
        AdPlugin api = (AdPlugin) lookup("CustomBanner");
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
        AdPlugin api = (AdPlugin) lookup("CustomBanner");
        if (api != null) {
            return api.addBanner(orientation);
        }
        return false;
    }
}
