/*
 * Posts one system notification with the given title and text; tapping it fires a broadcast to
 * MyBroadcastReceiver through a PendingIntent, and the extra message is kept in a static field
 * rather than in the notification.
 */
package com.jalnoren.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.receiver.MyBroadcastReceiver;

public class NoticeHelper {
    /**
     * Each showNotification call overwrites this; the message argument goes only here, not into
     * the notification or its intent.
     */
    public static String message;

    public static void showNotification(String title, String text, String message) {
        NoticeHelper.message = message;
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        //设置图标、标题、内容等
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance().activity);
        mBuilder.setContentTitle(title).setContentText(text).setContentIntent(createReceiverIntent(16))
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true)
                .setOngoing(false).setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(UIUtil.getResId("drawable", "icon"));

        // The id is fixed at 1, so a later call replaces the notification still on screen instead
        // of adding a second one.
        notificationManager.notify(1, mBuilder.build());
    }

    private static PendingIntent createReceiverIntent(int flags) {
        Intent intent = new Intent(App.getInstance(), MyBroadcastReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), 1, intent, flags);
        return pendingIntent;
    }
}
