/*
 * Robolectric tests of what AdSender passes on to Umeng, read back from the "MobclickAgent" log.
 * Because the umeng package is instrumented, idleFor also moves the timer used by timed events.
 * umeng() idles the looper first, so calls posted to the main thread reach the log before it is
 * read.
 */
package com.jalnoren.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.util.DefaultKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the event timer follows the looper's time.
@Config(instrumentedPackages = "com.jalnoren.umeng")
public class AdSenderTest {

    /**
     * Keeps only the lines that start with "on", which are the reported calls, and drops any other
     * lines under the same tag.
     */
    private static List<String> umeng() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("on")) {
                calls.add(item.msg);
            }
        }
        return calls;
    }

    @Test
    public void eventsReachUmengByTheirRules() {
        AdSender sender = AdSender.getInstance();
        sender.trackEvent("E1");
        sender.trackEventKeyValue(" E2 ", "L");
        sender.trackEventKeyValue("E3", "");
        sender.trackEventKeyValue("", "x");
        sender.trackEventWithParam("E4", "S", "P");
        sender.trackEventWithDefault("E5", "");
        sender.trackEventWithValue("E6", "k", 5);
        sender.trackEventWithValue("E7", "", 5);
        sender.trackPageStart("P");
        sender.trackPageEnd("");
        // Ten calls give eight lines. " E2 " is trimmed. An empty label or key drops back to a
        // plain onEvent. An empty default is replaced by DefaultKeys.getDefaultKey(). An empty
        // event id and an empty page end send nothing.
        assertEquals(List.of("onEvent E1", "onEvent E2 L", "onEvent E3", "onEvent E4 {S=P}",
                "onEvent E5 " + DefaultKeys.getDefaultKey(), "onEventValue E6 {value=k} 5", "onEvent E7",
                "onPageStart P"), umeng());
    }

    @Test
    public void timedEventReportsItsSecondsOnce() {
        AdSender sender = AdSender.getInstance();
        sender.beginEvent("Level", "k", "v");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second end of the same event reports nothing more. Its message appears as the third
        // "Umeng" log line.
        sender.endEvent(App.getInstance(), "Level", "k", "v");
        sender.endEvent(App.getInstance(), "Level", "k", "v");
        assertEquals(List.of("onEventValue Level {k=v} 3"), umeng());
        assertTrue(ShadowLog.getLogsForTag("Umeng").get(2).msg.startsWith("事件未开始"));
    }
}
