/*
 * When a network is available, shows each native and fallback ad view once per call in a fixed
 * order; offline it only logs and returns. Unlike BannerAdManager, the views are shown without an
 * ad type.
 */
package com.jalnoren.download;

import com.jalnoren.helper.ad.NativeBannerAd;
import com.jalnoren.helper.ad.NativeFloatAd;
import com.jalnoren.helper.ad.NativePopupAd;
import com.jalnoren.helper.ad.NativeSplashAd;
import com.jalnoren.helper.ad.PrimaryAdView;
import com.jalnoren.helper.ad.SecondaryAdView;
import com.jalnoren.helper.ad.TertiaryAdView;
import com.jalnoren.util.NetworkUtils;
import com.jalnoren.util.LogUtil;

/**
 * Native 广告管理器 —— 管理原生广告的展示
 */
public class NativeManager {

    /**
     * 展示所有类型的 Native 广告
     */
    public static void showNative() {
        LogUtil.info("NativeManager showNative");
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }

        PrimaryAdView.show();
        NativeBannerAd.show();
        NativeSplashAd.show();
        NativePopupAd.show();
        NativeFloatAd.show();
        TertiaryAdView.show();
        SecondaryAdView.show();
    }
}
