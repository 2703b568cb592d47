package com.jalnoren.adapter;

import com.jalnoren.plugins.api.VerifyApi;

/**
 * 验证插件桥接类
 * 提供验证功能的调用接口
 */
public class VerifyBridge extends ModuleBridge {

    /**
     * 执行验证
     *
     * @param requestCode 请求码，用于标识本次验证请求
     * @param authAction  认证动作类型
     */
    public static void verify(int requestCode, int authAction) {
        // With no Verify plugin nothing is started for this requestCode.
        VerifyApi api = lookup("Verify");
        if (api != null) {
            api.verify(requestCode, authAction);
        }
    }

    /**
     * 执行带标志的验证
     *
     * @param flag        认证标志
     * @param requestCode 请求码，用于标识本次验证请求
     * @param authAction  认证动作标志
     */
    public static void verifyWithFlag(int flag, int requestCode, boolean authAction) {
        // Here authAction is a boolean, unlike the int in verify.
        VerifyApi api = lookup("Verify");
        if (api != null) {
            api.verifyWithFlag(flag, requestCode, authAction);
        }
    }

}
