/*
 * Singleton wrapper over the private shared_config SharedPreferences file of the App singleton.
 * The file is fetched on each call and putString uses apply, so writes reach disk asynchronously.
 */
package com.jalnoren.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * 共享配置 —— 单独的一个 SharedPreferences 文件，缺少的键读作 ""
 */
public class SharedConfig {

    private static final SharedConfig instance = new SharedConfig();

    public static SharedConfig getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("shared_config", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
