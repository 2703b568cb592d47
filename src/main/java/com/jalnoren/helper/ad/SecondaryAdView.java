/*
 * Start-edge, vertically centered slot for entry 6 that stays after taps. Both show overloads
 * behave the same, with adType ignored, and hide removes it.
 */
package com.jalnoren.helper.ad;

import android.view.Gravity;

/**
 * 第二个额外广告位（左侧）
 */
public class SecondaryAdView {
    private static final int ENTRY = 6;
    private static final AdSpot SPOT = new AdSpot(Gravity.START | Gravity.CENTER_VERTICAL, false);

    public static void show(int adType) {
        SPOT.show(ENTRY);
    }

    public static void show() {
        SPOT.show(ENTRY);
    }

    public static void hide() {
        SPOT.hide();
    }
}
