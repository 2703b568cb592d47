/*
 * Builds a DeviceInfo from the device id, the Build model and brand, the default locale's
 * language, the screen size and the OS release, reading the display metrics from the context in
 * AiolosConfig on each call.
 */
package com.jalnoren.stats;

import android.os.Build;
import android.util.DisplayMetrics;

import com.jalnoren.util.UIUtil;

import java.util.Locale;

/**
 * 采集设备描述数据
 */
class DeviceSource {
    private static final DeviceSource INSTANCE = new DeviceSource();

    static DeviceSource getInstance() {
        return INSTANCE;
    }

    DeviceInfo getDeviceInfo() {
        // AiolosConfig must already hold a context. Resolution is written as width*height in
        // pixels, for example 1080*2340.
        DisplayMetrics metrics = AiolosConfig.getInstance().getContext().getResources().getDisplayMetrics();
        // 平台类型 "2" 为 Android，与 TrackManager 的 dvt 一致
        return new DeviceInfo(UIUtil.getDeviceId(), Build.MODEL, Build.BRAND, Locale.getDefault().getLanguage(),
                metrics.widthPixels + "*" + metrics.heightPixels, Build.VERSION.RELEASE, "2");
    }
}
