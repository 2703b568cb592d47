/*
 * Routes banner show and hide calls and a native-ad check to the plugin registered under
 * providerKey, returning false or doing nothing when lookup yields null.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.AdPlugin;
import com.jalnoren.plugins.api.LifecycleListener;

/**
 * 横幅广告的接口
 */

public class BannerAdapter extends ModuleBridge {
    private static final String providerKey = "Duappsad";

    /**
     * 展示原生广告
     */
    public static boolean isNativeAdReady() {
        // The same registered object is cast to LifecycleListener here and to AdPlugin below, so
        // it must implement both for every method to work; the && skips showNative when there is
        // no provider.
        LifecycleListener provider = (LifecycleListener) lookup(providerKey);
        return provider!=null && provider.showNative();
    }

    /**
     * 隐藏横幅
     */
    public static void hideBanner(){
        AdPlugin plugin = (AdPlugin) lookup(providerKey);
        if (plugin != null){
            plugin.removeBanner();
        }
    }

    /**
     * 展示横幅
     */
    public static boolean showBanner(int position){
        AdPlugin plugin = (AdPlugin) lookup(providerKey);
        boolean showRet = false;
        if(plugin != null){
            showRet = plugin.addBanner(position);
        }
        return showRet;
    }
}
