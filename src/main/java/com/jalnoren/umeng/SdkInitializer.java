/*
 * Initializes AiolosConfig with the App singleton as context, plus its app key, channel and debug
 * flag.
 */
package com.jalnoren.umeng;

import com.jalnoren.app.App;
import com.jalnoren.stats.AiolosConfig;

/**
 * 启动自有统计
 */
public class SdkInitializer {
    public static void initialize() {
        App app = App.getInstance();
        AiolosConfig.getInstance().init(app, app.appKey, app.channel, app.isDebug);
    }
}
