/*
 * Measures the screen through a new ScreenInfo and copies its width, height, aspect ratio and
 * scale into the App singleton, replacing earlier values, so init must run again after any change
 * the layout should follow.
 */
package com.jalnoren.util.screen;

import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.device.ScreenInfo;

/**
 * 重新测量屏幕，更新应用的屏幕信息（布局按它缩放）
 */
public class ScreenHelper {

    public static void init(Context context) {
        App app = App.getInstance();
        app.screenInfo = new ScreenInfo(context);
        app.screenWidth = app.screenInfo.getScreenWidth();
        app.screenHeight = app.screenInfo.getScreenHeight();
        app.screenRatio = app.screenInfo.getAspectRatio();
        app.scaleFactor = app.screenInfo.getScale();
    }
}
