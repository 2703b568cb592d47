/*
 * Static string access to the private jalnoren_prefs SharedPreferences file of the App singleton.
 * Absent keys return the given default. putString and remove use apply, so changes show in memory
 * at once and reach disk asynchronously.
 */
package com.jalnoren.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * 键值存储 —— 应用的一个 SharedPreferences 文件
 */
public class PrefsStore {

    private static final String NAME = "jalnoren_prefs";

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
