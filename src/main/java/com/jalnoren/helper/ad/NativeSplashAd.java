/*
 * Full-screen slot for entry 1, sized to match its parent and removed once tapped.
 */
package com.jalnoren.helper.ad;

import android.view.Gravity;

/**
 * 原生开屏广告（居中铺开），点击后关闭
 */
public class NativeSplashAd {
    private static final int ENTRY = 1;
    private static final AdSpot SPOT = new AdSpot(Gravity.FILL, true);

    public static void show() {
        SPOT.show(ENTRY);
    }
}
