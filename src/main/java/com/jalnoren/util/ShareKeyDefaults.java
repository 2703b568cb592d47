/*
 * Looks up a key in the App's manifest metadata, or separately in GameConfig; each method returns
 * whatever its own source holds.
 */
package com.jalnoren.util;

import com.jalnoren.app.App;
import com.jalnoren.config.GameConfig;

/**
 * 服务器未给出 SDK key 时的内置值：先取清单配置，再取游戏的设置常量
 */
public class ShareKeyDefaults {

    public static String getDefaultValue(String key) {
        return App.getInstance().metaData.getString(key);
    }

    public static String getFallbackValue(String key) {
        return GameConfig.getString(key);
    }
}
