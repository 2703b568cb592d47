/*
 * End-edge, vertically centered slot for entry 7 that stays after taps. Both show overloads behave
 * the same, with adType ignored, and hide removes it.
 */
package com.jalnoren.helper.ad;

import android.view.Gravity;

/**
 * 第三个额外广告位（右侧）
 */
public class TertiaryAdView {
    private static final int ENTRY = 7;
    private static final AdSpot SPOT = new AdSpot(Gravity.END | Gravity.CENTER_VERTICAL, false);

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
