/*
 * A Robolectric test of the stats pipeline when an upload fails. Before each test, startInDebug
 * initialises AiolosConfig with the app key, channel "CH" and the last flag set to true. The test
 * depends on that flag for the "com.example.aiolos" log lines it parses. It tracks events through
 * AdSender, then pauses a game activity so that the stored tracks are written to track.cache and
 * an upload is tried. After the failure, it checks that the pending events and the acted flag are
 * left as they were.
 */
package com.jalnoren.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.umeng.AdSender;
import com.ralbetec.jalnoren.EngineActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiolosStatsTest {

    private App app;

    @Before
    public void startInDebug() {
        app = App.getInstance();
        AiolosConfig.getInstance().init(app, app.appKey, "CH", true);
    }

    /**
     * Parses each pending event string into JSON. Every call reads the current queue again.
     */
    private List<JSONObject> pending() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String event : EventLogger.getInstance().getPendingEvents()) {
            events.add(new JSONObject(event));
        }
        return events;
    }

    /**
     * Collects every message logged under "com.example.aiolos", in the order it was logged.
     */
    private static List<String> debugLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.example.aiolos")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void eventsAndTracksAreKeptWhenTheUploadFails() throws Exception {
        // Initialisation has already recorded the first-start time.
        assertTrue(Prefs.getLong(app, "tracklogic_firststartup", 0) > 0);
        AdSender.getInstance().trackCountEvent("E1");
        // The newest pending event is the count event tracked just before.
        JSONObject event = pending().get(pending().size() - 1);
        assertEquals("E1", event.getString("eid"));
        assertEquals("0", event.getString("etp"));
        assertEquals(app.versionName, event.getString("spv"));

        AdSender.getInstance().trackEventKeyValueWithFlag("E2", "K2", true);
        // Pausing the game triggers the flush: the E2 track is written to track.cache, and the
        // request body is logged before the request fails.
        ActivityController<EngineActivity> game = Robolectric.buildActivity(EngineActivity.class).setup();
        game.pause();
        shadowOf(Looper.getMainLooper()).idle();

        String cache = new String(Files.readAllBytes(new File(app.getFilesDir(), "track.cache").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(cache.contains("\"tr1\":\"E2\",\"tr2\":\"K2\""));
        String payload = null;
        // The loop keeps overwriting payload, so it ends up holding the last logged request body.
        for (String line : debugLog()) {
            if (line.startsWith("【example-aiolos】json:")) {
                payload = line.substring("【example-aiolos】json:".length());
            }
        }
        JSONObject sent = new JSONObject(payload);
        assertEquals("CH", sent.getString("ach"));
        assertEquals("未设置", sent.getString("ctr"));
        assertTrue(debugLog().stream().anyMatch(line -> line.contains("tracking data:") && line.contains("E2")));
        assertTrue(debugLog().stream().anyMatch(line -> line.contains("acting data")));
        assertTrue(debugLog().stream().anyMatch(line -> line.contains("request failed")));

        // E1 is still pending after the failed request, and postActed stays false.
        assertTrue(pending().stream().anyMatch(e -> e.optString("eid").equals("E1")));
        assertFalse(Prefs.getBoolean(app, "tracklogic_postActed", false));
    }

}
