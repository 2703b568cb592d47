package com.jalnoren.download;

import com.jalnoren.adapter.JalnorenAdBridge;
import com.jalnoren.helper.ad.AdFreeInitializer;
import com.jalnoren.util.ApkFileUtil;

/**
 * 广告初始化器
 */
public class AdInitializer {

    private AdInitializer() {
    }

    public static synchronized AdInitializer getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final AdInitializer instance = new AdInitializer();
    }

    /**
     * 根据配置初始化广告 SDK
     */
    public void initAds() {
        // Ad-free builds take a separate init path and never start the ad plugin.
        if (ApkFileUtil.isAdFree()) {
            // 去广告版本
            AdFreeInitializer.init();
            return;
        }
        // 广告版本，从缓存初始化
        JalnorenAdBridge.startUp();
    }
}
