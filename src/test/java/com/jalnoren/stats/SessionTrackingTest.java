package com.jalnoren.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.EngineActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the statistics clock follows the looper's time.
@Config(instrumentedPackages = "com.jalnoren.stats")
public class SessionTrackingTest {

    private static JSONObject lastPending() throws Exception {
        List<String> events = EventLogger.getInstance().getPendingEvents();
        return new JSONObject(events.get(events.size() - 1));
    }

    @Test
    public void sessionsFollowTheGameActivity() throws Exception {
        ActivityController<EngineActivity> game = Robolectric.buildActivity(EngineActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject first = lastPending();
        assertEquals("10", first.getString("etp"));
        assertEquals("5", first.getString("data"));
        assertTrue(Prefs.getLong(App.getInstance(), "aiolos_curForgroundDuration", 0) >= 5);

        // More than 30 s away starts a new session; less keeps it.
        String second = awayThenBack(game, 31);
        assertNotEquals(first.getString("sessionId"), second);
        assertEquals(second, awayThenBack(game, 10));
        assertNotEquals(second, awayThenBack(game, 31));
    }

    private static String awayThenBack(ActivityController<EngineActivity> game, int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        game.resume();
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        return lastPending().getString("sessionId");
    }
}
