/*
 * Ad-free entry point: init() writes one log line and starts nothing.
 */
package com.jalnoren.helper.ad;

import com.jalnoren.util.LogUtil;

/**
 * 去广告版本的初始化：不启动任何广告插件
 */
public class AdFreeInitializer {

    public static void init() {
        LogUtil.log("ad-free build: no ad plugin started");
    }
}
