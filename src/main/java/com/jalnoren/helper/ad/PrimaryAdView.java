/*
 * Top-centered slot for entry 5 that stays after taps. Both show overloads behave the same, with
 * adType ignored, and hide removes the view.
 */
package com.jalnoren.helper.ad;

import android.view.Gravity;

/**
 * 第一个额外广告位（顶部）
 */
public class PrimaryAdView {
    private static final int ENTRY = 5;
    private static final AdSpot SPOT = new AdSpot(Gravity.TOP | Gravity.CENTER_HORIZONTAL, false);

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
