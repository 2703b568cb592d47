package com.jalnoren.helper.ad;

/**
 * 退出广告，在流量环境下没有 banner 缓存时占用 banner 位
 */
public class ShutdownAd {
    private static final int ENTRY = 14;

    public static void show(int adType) {
        // Uses AdSpot.BANNER, replacing any ad already shown in that spot.
        AdSpot.BANNER.show(ENTRY);
    }
}
