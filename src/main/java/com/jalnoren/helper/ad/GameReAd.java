package com.jalnoren.helper.ad;

/**
 * 游戏推荐广告，在流量环境下没有 banner 缓存时占用 banner 位
 */
public class GameReAd {
    private static final int ENTRY = 11;

    public static void show(int adType) {
        // Uses AdSpot.BANNER, replacing any ad already shown in that spot.
        AdSpot.BANNER.show(ENTRY);
    }
}
