/*
 * Shows or removes a banner through the AdPlugin registered under "OppoAd"; showBanner returns
 * false when no plugin is found, otherwise the plugin's own result for the given position.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.AdPlugin;

/**
 * Oppo广告相关接口
 */

public class OppoAdapter extends ModuleBridge {
    /**
     * 展示banner
     */
    public static boolean showBanner(int position) {
        AdPlugin plugin = (AdPlugin) lookup("OppoAd");
        return plugin!=null && plugin.addBanner(position);
    }

    /**
     * 关闭banner
     */
    public static void hideBanner() {
        AdPlugin plugin = (AdPlugin) lookup("OppoAd");
        if (plugin != null) {
            plugin.removeBanner();
        }
    }
}
