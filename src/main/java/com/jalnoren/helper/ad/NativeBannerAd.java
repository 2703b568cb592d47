/*
 * Bottom-centered slot for entry 8 with its own view, separate from the shared banner slot,
 * removed after a tap.
 */
package com.jalnoren.helper.ad;

import android.view.Gravity;

/**
 * 原生横幅广告，点击后关闭
 */
public class NativeBannerAd {
    private static final int ENTRY = 8;
    private static final AdSpot SPOT = new AdSpot(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, true);

    public static void show() {
        SPOT.show(ENTRY);
    }
}
