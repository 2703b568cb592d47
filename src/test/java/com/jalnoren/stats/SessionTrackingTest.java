/*
 * Robolectric tests of session tracking driven by EngineActivity's resume and pause. Because the
 * stats package is instrumented, the looper's idleFor advances the clock that the stats code
 * reads, so away time and play time can be set in exact seconds. Each pause adds a pending event
 * whose "data" holds the foreground seconds and whose "sessionId" holds the current session. A gap
 * of more than 30 s away starts a new session. The helpers below all advance the clock before they
 * resume or pause, so the order of their calls determines each session's totals.
 */
package com.jalnoren.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Instrumented, so the statistics clock follows the looper's time.
@Config(instrumentedPackages = "com.jalnoren.stats")
public class SessionTrackingTest {

    /**
     * Returns the pending event added most recently, which is the one from the latest pause.
     */
    private static JSONObject lastPending() throws Exception {
        List<String> events = EventLogger.getInstance().getPendingEvents();
        return new JSONObject(events.get(events.size() - 1));
    }

    @Test
    public void sessionsFollowTheGameActivity() throws Exception {
        ActivityController<EngineActivity> game = Robolectric.buildActivity(EngineActivity.class).setup();
        // Five seconds in the game, then a pause, gives an "etp" "10" event with data "5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject first = lastPending();
        assertEquals("10", first.getString("etp"));
        assertEquals("5", first.getString("data"));
        // The running foreground total is also stored in Prefs, and it holds at least these 5 s.
        assertTrue(Prefs.getLong(App.getInstance(), "aiolos_curForgroundDuration", 0) >= 5);

        // More than 30 s away starts a new session; less keeps it.
        String second = awayThenBack(game, 31);
        assertNotEquals(first.getString("sessionId"), second);
        assertEquals(second, awayThenBack(game, 10));
        assertNotEquals(second, awayThenBack(game, 31));

        // Pieces of 4 s and 3 s in one session: the next session reports 7 s in all.
        List<Long> reported = new ArrayList<>();
        // The listener receives the previous session's total playing time when a new session
        // begins.
        EventLogger.getInstance().setDurationListener(reported::add);
        use(game, 10, 4);
        use(game, 10, 3);
        // The 31 s gap, followed by the resume, ends the session: the 4 s and 3 s pieces are
        // reported together as 7.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        game.resume();
        assertEquals(List.of(7L), reported);

        // A pause in the background counts nothing, and the time away is not counted on the next pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The process is marked cached around this pause, so the pause adds no time.
        background(true);
        game.pause();
        background(false);
        use(game, 5, 2);
        // Only the 2 s of play are counted. The 5 s away and the time since the background pause
        // are left out.
        assertEquals("2", lastPending().getString("data"));
    }

    /**
     * Replaces the running processes with a single entry for this package, marked cached when away
     * and foreground otherwise.
     */
    private static void background(boolean away) {
        ActivityManager am = (ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(App.getInstance().getPackageName(), 1, null);
        process.importance = away ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(List.of(process));
    }

    /** Away for some seconds, then in the game for some seconds. */
    private static void use(ActivityController<EngineActivity> game, int away, int seconds) {
        // Advances the clock by the away time, plays for the given seconds, then pauses and idles
        // so the pause event gets recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(away));
        game.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resumes and pauses straight away after the gap and returns the sessionId of that pause's
     * event. A gap of 31 s changes the id, and a gap of 10 s keeps it.
     */
    private static String awayThenBack(ActivityController<EngineActivity> game, int seconds) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        game.resume();
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();
        return lastPending().getString("sessionId");
    }
}
