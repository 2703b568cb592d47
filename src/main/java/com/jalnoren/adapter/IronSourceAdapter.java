/*
 * Reports native-ad readiness as the boolean returned by showNative on the provider under
 * ironSourceKey, or false when lookup yields null.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.LifecycleListener;

/**
 * IronSource的接口
 */

public class IronSourceAdapter extends ModuleBridge {
    private static final String ironSourceKey = "IronSource";

    /**
     * 展示原生广告
     */
    public static boolean isNativeAdReady() {
        LifecycleListener provider = (LifecycleListener) lookup(ironSourceKey);
        return provider!=null && provider.showNative();
    }
}
