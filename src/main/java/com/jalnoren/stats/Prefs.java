/*
 * Static wrappers over the private SharedPreferences file named "aiolos", fetched from the given
 * context on every call. Reads return the given default when a key is absent. Writes use apply, so
 * they change memory at once, reach disk asynchronously and report no failure.
 */
package com.jalnoren.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计数据的偏好存储
 */
class Prefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("aiolos", Context.MODE_PRIVATE);
    }

    static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
