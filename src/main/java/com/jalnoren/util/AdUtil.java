/*
 * Helpers for ad display decisions and ad statistics keys. The time checks compare second-based
 * timestamps with the current clock and return false for input that does not parse. The banner
 * switch is read from PrefsStore. The key helpers split on '|', pick fields by position and return
 * "" when a field is absent, and event sending passes the key's code field to AdSender.
 */
package com.jalnoren.util;

import com.jalnoren.download.PluginManager;
import com.jalnoren.umeng.AdSender;

/**
 * 广告开关与统计键工具。
 * 广告统计键的格式为 "广告类型|标记|广告编码|来源名"，例如 "16|1|c|大全"；只有类型时为普通下载。
 */
public class AdUtil {

    private static final String MOVIE_INSTALL_EVENT = "movie_install";
    /** 能直接展示图片的广告类型（自家广告） */
    private static final String SELF_AD_TYPE = "selfad";

    /**
     * 当前时间在 [开始, 结束] 内；时间为秒级时间戳
     */
    public static boolean isInTimeRange(String startTime, String endTime) {
        // The millisecond clock is divided by 1000 to match second timestamps; a null or
        // non-numeric bound gives false.
        long now = System.currentTimeMillis() / 1000;
        try {
            return Long.parseLong(startTime) <= now && now <= Long.parseLong(endTime);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 已到开始时间；时间为秒级时间戳
     */
    public static boolean isStarted(String startTime) {
        try {
            return Long.parseLong(startTime) <= System.currentTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 默认的 banner 位置类型
     */
    public static int defaultAdType = 0;

    /**
     * 未取到开关时 banner 默认打开
     */
    public static String getDefaultBannerState() {
        return "1";
    }

    /**
     * banner 开关不是 "0" 时可展示
     */
    public static boolean canShowBanner() {
        return !"0".equals(PrefsStore.getString("banner", getDefaultBannerState()));
    }

    /**
     * 缓存的 banner 是否能直接展示；其他类型的图片地址是第三方广告接口
     */
    public static boolean isValidAdType(String adType) {
        return SELF_AD_TYPE.equals(adType);
    }

    public static String[] splitKey(String key) {
        // Limit -1 keeps trailing empty fields, so "16|1||" gives four parts with an empty code
        // and source; a key with no separator is all in part 0.
        return key.split("\\|", -1);
    }

    /**
     * 广告类型；格式不对时抛出异常
     */
    public static int getAdType(String key) {
        // For "16|1|c|x" this parses "16"; a type-only key such as " 31 " gives 31 after trim.
        return Integer.parseInt(splitKey(key)[0].trim());
    }

    public static String getCode(String key) {
        String[] parts = splitKey(key);
        // "16|1|c|x" gives "c"; "16" and "16|1" give "".
        return parts.length > 2 ? parts[2] : "";
    }

    public static String getSourceName(String key) {
        String[] parts = splitKey(key);
        return parts.length > 3 ? parts[3] : "";
    }

    /**
     * 带广告编码的键是 APK 推广
     */
    public static boolean isApkAd(String key) {
        // A key whose third field is empty, such as "16|1||x", counts as an ordinary download.
        return !getCode(key).isEmpty();
    }

    /**
     * 上报事件，广告编码作为值
     */
    public static void sendEvent(String eventId, String key) {
        // A key without a code sends an empty string as the value.
        AdSender.getInstance().trackEventKeyValue(eventId, getCode(key));
    }

    /**
     * 影片类推广（类型 31）安装完成
     */
    public static void sendMovieEvent(String key) {
        sendEvent(MOVIE_INSTALL_EVENT, key);
    }

    /**
     * 推广数据是否由 GoogleAd 插件提供：本构建带有该插件时为是，每次调用时读取
     */
    public static boolean isGoogleAdEnabled() {
        return PluginManager.getInstance().hasPlugin("GoogleAd");
    }
}
