/*
 * Single call that pushes a message with an open URL, title, fatherName and text.
 */
package com.jalnoren.plugins.api;

/**
 * 推送插件接口
 */
public interface JalnorenPushApi {
    void pushMessage(String openUrl, String title, String fatherName, String message);
}
