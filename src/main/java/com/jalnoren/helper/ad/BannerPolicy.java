/*
 * Reads two App flags as is. Both stay false, their default, until some other code sets them.
 */
package com.jalnoren.helper.ad;

import com.jalnoren.app.App;

/**
 * banner 的展示策略
 */
public class BannerPolicy {

    /** 本构建带有 banner */
    public static boolean isBannerSupported() {
        return App.getInstance().bannerEnabled;
    }

    /** banner 处于推迟轮询的状态 */
    public static boolean isBannerLocked() {
        return App.getInstance().bannerPending;
    }
}
