/*
 * Bottom-end slot for entry 13 with its own view, removed once it is tapped.
 */
package com.jalnoren.helper.ad;

import android.view.Gravity;

/**
 * 原生浮动广告（右下角），点击后关闭
 */
public class NativeFloatAd {
    private static final int ENTRY = 13;
    private static final AdSpot SPOT = new AdSpot(Gravity.BOTTOM | Gravity.END, true);

    public static void show() {
        SPOT.show(ENTRY);
    }
}
