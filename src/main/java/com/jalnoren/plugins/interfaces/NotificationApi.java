/*
 * Single call that shows a notification.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 通知插件接口
 */
public interface NotificationApi {
    void showNotification();
}
