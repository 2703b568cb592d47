/*
 * Shows the banner manager's current ad in the shared bottom slot; adType is ignored, and hide
 * clears the slot.
 */
package com.jalnoren.helper.ad;

import com.jalnoren.download.BannerAdManager;

/**
 * banner 广告位，展示 BannerAdManager 当前的 banner 数据
 */
public class BannerAdView {

    public static void show(int adType) {
        AdSpot.BANNER.showBean(BannerAdManager.getInstance().getAdMediaBean());
    }

    public static void hide() {
        AdSpot.BANNER.hide();
    }
}
