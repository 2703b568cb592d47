/*
 * Starts DRM by calling init on the DrmApi registered under drmKey, skipping the call when lookup
 * yields null.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.interfaces.DrmApi;

/**
 * Drm的接口
 */

public class DrmAdapter extends ModuleBridge {
    private static final String drmKey = "HuaweiDrm";

    /**
     * 初始化Drm的接口
     */
    public static void initDrm() {
        DrmApi api = (DrmApi) lookup(drmKey);
        if (api != null) {
            api.init();
        }
    }


}
