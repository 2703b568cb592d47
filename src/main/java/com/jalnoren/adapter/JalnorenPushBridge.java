package com.jalnoren.adapter;

import com.jalnoren.plugins.api.JalnorenPushApi;

/**
 * JalnorenPush插件的桥接层实现
 *
 * 用法: JalnorenPushBridge.pushMessage();
 */
public class JalnorenPushBridge extends ModuleBridge {

    /** 插件名称标识 */
    private static final String sdkName = "JalnorenPush";

    /**
     * 桥接方法: pushMessage
     *
     * @param openUrl - 要打开的地址
     * @param title - 标题
     * @param fatherName - 父级名称
     * @param message - 消息内容
     */
    public static void pushMessage(String openUrl, String title, String fatherName, String message) {
        // Without the JalnorenPush plugin the message is dropped and the caller is not told.
        JalnorenPushApi api = (JalnorenPushApi) lookup(sdkName);
        if (api != null) {
            api.pushMessage(openUrl, title, fatherName, message);
        }
    }
}
