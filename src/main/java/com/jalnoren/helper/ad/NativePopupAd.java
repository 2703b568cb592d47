/*
 * Centered slot for entry 10 that closes itself when tapped.
 */
package com.jalnoren.helper.ad;

import android.view.Gravity;

/**
 * 原生弹窗广告，点击后关闭
 */
public class NativePopupAd {
    private static final int ENTRY = 10;
    private static final AdSpot SPOT = new AdSpot(Gravity.CENTER, true);

    public static void show() {
        SPOT.show(ENTRY);
    }
}
