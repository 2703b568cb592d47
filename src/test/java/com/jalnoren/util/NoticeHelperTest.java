/*
 * Robolectric test of NoticeHelper. After the game activity is set up, it shows a notification and
 * checks its title and text. It then sends the notification's content intent and checks that the
 * receiver logs "onReceive".
 */
package com.jalnoren.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NoticeHelperTest {

    @Test
    public void notificationShowsAndItsTapReachesTheReceiver() throws Exception {
        Robolectric.buildActivity(EngineActivity.class).setup();
        NoticeHelper.showNotification("t", "c", "m");

        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The helper posts under notification id 1.
        Notification notification = shadowOf(nm).getNotification(1);
        assertEquals("t", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("c", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the tap intent delivers a broadcast. The idle lets the receiver run and log
        // before the assertion.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onReceive", ShadowLog.getLogsForTag("MyBroadcastReceiver").get(0).msg);
    }
}
