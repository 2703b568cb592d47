/*
 * Writes an error message and its exception's stack trace to the Android log under the tag
 * "Viewability".
 */
package com.adsdk.viewability.library.core.util;

import android.util.Log;

/**
 * The library's error log.
 */
public class Logger {
    public static void error(String message, Exception e) {
        Log.e("Viewability", message, e);
    }
}
