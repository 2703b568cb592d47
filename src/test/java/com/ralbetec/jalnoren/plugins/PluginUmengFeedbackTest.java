/*
 * Robolectric test that starts EngineActivity, sets up feedback with debug mode on and opens the
 * feedback screen. It then gathers every FeedbackAgent and PushAgent log line and compares them as
 * a set with the expected calls.
 */
package com.ralbetec.jalnoren.plugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginUmengFeedbackTest {

    @Test
    public void setUpThenOpenFeedback() throws Exception {
        Robolectric.buildActivity(EngineActivity.class).setup();
        PluginUmengFeedback.setUpUmengFeedback(true);
        PluginUmengFeedback.startFeedbackActivity();
        // Idling runs the work posted to the main looper, and the 200 ms sleep gives the
        // updateUserInfo thread time to log before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("FeedbackAgent") || item.tag.equals("PushAgent")) {
                calls.add(item.msg);
            }
        }
        // updateUserInfo runs on a thread of its own, so only the set matters.
        assertEquals(new HashSet<>(List.of("new FeedbackAgent", "sync", "openAudioFeedback", "openFeedbackPush",
                "setDebugMode true", "enable", "updateUserInfo", "startFeedbackActivity")), new HashSet<>(calls));
    }
}
