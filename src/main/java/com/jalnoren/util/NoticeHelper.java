package com.jalnoren.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.receiver.MyBroadcastReceiver;

/**
 * Only one notification is shown at a time, because every call posts under the same id and so
 * replaces the previous one.
 */
public class NoticeHelper {
    public static String message;

    public static void showNotification(String str1, String str2, String str3) {
        // The third argument is stored in a static field rather than put into the notification, so
        // later calls overwrite it.
        message = str3;
        NotificationManager notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        //设置图标、标题、内容等
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(App.getInstance().activity);
        mBuilder.do__6(str1).if__2(str2).do__10(createReceiverIntent(16)).do__2(System.currentTimeMillis())
                .int__3(0).new__2(true).for__2(false).for__3(Notification.DEFAULT_ALL)
                .do__4(UIUtil.getResId("drawable", "icon"));

        notificationManager.notify(1, mBuilder.for__6());
    }

    private static PendingIntent createReceiverIntent(int flags) {
        Intent intent = new Intent(App.getInstance(), MyBroadcastReceiver.class);
        // Request code 1 and an Intent without extras mean every call targets the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance(), 1, intent, flags);
        return pendingIntent;
    }
}
