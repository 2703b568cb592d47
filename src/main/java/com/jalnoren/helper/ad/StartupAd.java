package com.jalnoren.helper.ad;

/**
 * 启动广告，在流量环境下没有 banner 缓存时占用 banner 位
 */
public class StartupAd {
    private static final int ENTRY = 1;

    public static void show(int adType) {
        // adType is not used; this always shows the shared banner spot with entry 1.
        AdSpot.BANNER.show(ENTRY);
    }
}
