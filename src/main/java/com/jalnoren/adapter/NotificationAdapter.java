/*
 * Shows a notification through the NotificationApi registered under "Notification", or does
 * nothing when lookup yields null.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.interfaces.NotificationApi;

/**
 * 通知的接口
 */

public class NotificationAdapter extends ModuleBridge {
    public static void showNotification(){
        NotificationApi api = (NotificationApi) lookup("Notification");
        if (api != null){
            api.showNotification();
        }
    }
}
