/*
 * Forwards banner add and remove calls to the plugin registered as "BaiduMobAds", looked up on
 * each call. Without it, removeBanner does nothing and addBanner returns false; a registered
 * object that is not an AdPlugin makes the cast throw.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.AdPlugin;

/**
 * 百度广告插件的桥接层实现
 *
 * 用法: BaiduAdsBridge.removeBanner();
 */
public class BaiduAdsBridge extends ModuleBridge {

    /**
     * 桥接方法: removeBanner
     */
    public static void removeBanner() {
        AdPlugin api = (AdPlugin) lookup("BaiduMobAds");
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
        AdPlugin api = (AdPlugin) lookup("BaiduMobAds");
        if (api != null) {
            return api.addBanner(orientation);
        }
        return false;
    }
}
