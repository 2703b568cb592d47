/*
 * Robolectric tests of two pieces. The first is the application's crash handler, which must report
 * to a listener and then to the handler that was the default before it. The second is the
 * broadcast receiver, which must log onReceive, then the action, then the package.
 */
package com.ralbetec.jalnoren.talk2kiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.ralbetec.jalnoren.receiver.MyBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void crashReachesTheListenerThenThePreviousHandler() {
        // On a device a platform handler is always installed before the application is made.
        List<String> heard = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> heard.add("platform " + e.getMessage()));
        // The application is made after the fake platform handler is set, because the chain is
        // expected to end in whichever handler was the default at that moment.
        new MyApplication();
        MyApplication.setUncaughtExceptionListener((message, stackTrace) -> {
            heard.add(message);
            heard.add(stackTrace);
        });
        // Calling the default handler directly simulates a crash without ending the test thread;
        // heard must then hold the message, the stack trace text and the platform line, in that
        // order.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        assertEquals("boom", heard.get(0));
        assertTrue(heard.get(1).contains("RuntimeException: boom"));
        assertEquals("platform boom", heard.get(2));
    }

    @Test
    public void receiverLogsActionAndPackage() {
        Intent intent = new Intent("A").setClass(RuntimeEnvironment.getApplication(), MyBroadcastReceiver.class)
                .setPackage("com.example.p");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyBroadcastReceiver")) {
            logged.add(item.msg);
        }
        assertEquals(List.of("onReceive", "A", "com.example.p"), logged);
    }
}
