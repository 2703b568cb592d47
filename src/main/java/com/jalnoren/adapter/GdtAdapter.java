/*
 * Static pass-throughs for banner display, native ads and SDK start-up, each looking up the plugin
 * under the literal key "Gdt" and casting it to AdPlugin, LifecycleListener or AdInitApi as the
 * call needs, so the registered object must implement all three.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.interfaces.AdInitApi;
import com.jalnoren.plugins.api.AdPlugin;
import com.jalnoren.plugins.api.LifecycleListener;

/**
 * 广点通SDK方法适配器
 */
public class GdtAdapter extends ModuleBridge {
    /**
     * 显示横幅
     */
    public static boolean showBanner(int position) {
        AdPlugin plugin = (AdPlugin) lookup("Gdt");
        return plugin != null && plugin.addBanner(position);
    }

    /**
     * 隐藏横幅
     */
    public static void hideBanner() {
        AdPlugin plugin = (AdPlugin) lookup("Gdt");
        if (plugin != null) {
            plugin.removeBanner();
        }
    }

    /**
     * 展示原生广告
     */
    public static void showNativeAd() {
        LifecycleListener provider = (LifecycleListener) lookup("Gdt");
        if (provider != null) {
            provider.showNative();
        }
    }

    /**
     * Hands the four ids straight to the plugin's init and returns its result; false means either
     * no plugin was found or init itself returned false.
     */
    public static boolean initAdSdk(String channel, String market, String appId, String appKey) {
        AdInitApi plugin = (AdInitApi) lookup("Gdt");
        if (plugin != null) {
            return plugin.init(channel,market,appId,appKey);
        }
        return false;
    }
}
