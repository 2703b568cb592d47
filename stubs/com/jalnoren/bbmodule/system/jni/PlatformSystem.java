package com.jalnoren.bbmodule.system.jni;

import android.util.Log;

/**
 * Stand-in for the engine's platform bridge (JNI in the game): logs each call; the engine sets no
 * ad control here, so each answers "".
 */
public class PlatformSystem {

    public static String getThirdAdControl() {
        Log.i("PlatformSystem", "getThirdAdControl()");
        return "";
    }

    public static String getJalnorenAdControl() {
        Log.i("PlatformSystem", "getJalnorenAdControl()");
        return "";
    }
}
