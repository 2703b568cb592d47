/*
 * Keeps one shared instance; enable only logs, registering nothing.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng push service: logs each call.
 */
public class PushAgent {

    private static final String TAG = "PushAgent";
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        Log.i(TAG, "setDebugMode " + debug);
    }

    public void enable() {
        Log.i(TAG, "enable");
    }
}
