package com.jalnoren.util;

import com.jalnoren.download.PluginManager;

/**
 * 广告开关与统计键工具
 */
public class AdUtil {

    /**
     * 推广数据是否由 GoogleAd 插件提供：本构建带有该插件时为是，每次调用时读取
     */
    public static boolean isGoogleAdEnabled() {
        return PluginManager.getInstance().hasPlugin("GoogleAd");
    }
}
