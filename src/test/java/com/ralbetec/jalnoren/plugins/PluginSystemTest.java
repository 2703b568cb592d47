/*
 * Robolectric tests that build a fresh EngineActivity before each case and then call
 * PluginSystem's static methods, checking what those calls leave behind: intents started on that
 * activity, a toast, package queries and a log line from billing. No call is handed the activity,
 * yet every intent is read back from the one built in startGame, so that setup has to run before
 * each case.
 */
package com.ralbetec.jalnoren.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PluginSystemTest {

    private EngineActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(EngineActivity.class).setup().get();
    }

    @Test
    public void launchMarketOpensTheStoreOnceASecond() throws Exception {
        PluginSystem.launchMarket(" com.example.game ");
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example.game", store.getDataString());

        // This second call comes within a second of the first and must start nothing; the 1010 ms
        // sleep clears that gap, so the third call gets through.
        PluginSystem.launchMarket("com.example.game");
        assertNull(shadowOf(game).getNextStartedActivity());
        Thread.sleep(1010);
        PluginSystem.launchMarket("com.example.other");
        assertEquals("market://details?id=com.example.other", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheImageWhenItExistsElseText() throws Exception {
        File image = File.createTempFile("shot", ".jpg");
        // One byte is enough, because the image branch is expected whenever the file exists; the
        // path under /nowhere then falls back to text/plain.
        Files.write(image.toPath(), new byte[]{1});
        PluginSystem.shareTo("hi", image.getPath());
        Intent withImage = shadowOf(game).getNextStartedActivity();
        assertEquals("image/jpeg", withImage.getType());
        assertEquals("hi", withImage.getStringExtra(Intent.EXTRA_TEXT));

        PluginSystem.shareTo("hi", "/nowhere/a.png");
        assertEquals("text/plain", shadowOf(game).getNextStartedActivity().getType());
    }

    @Test
    public void deviceAndAppQueries() {
        // The -1 limit keeps trailing empty fields, so all 27 separators are counted even when the
        // last values are blank, which means 28 fields.
        assertEquals(27, PluginSystem.getDeviceInfo().split("\\|", -1).length - 1);
        assertTrue(PluginSystem.getDeviceInfoJson().contains("\"version\":\"8.21.00.00\""));
        assertFalse(PluginSystem.isAppInstalled("com.example.x"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.x";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        assertTrue(PluginSystem.isAppInstalled("com.example.x"));
        // Installed without a launcher activity: nothing is launched.
        PluginSystem.launchApp("com.example.x");
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(PluginSystem.readFormAssetsFile("missing.txt"));

        PluginSystem.makeText("a", 0);
        assertEquals("a", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void huaweiPayReachesBillingAndIsUnpaid() {
        PluginSystem.HuaweiPay("o1", "coins", "6", "u", "k", 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payHuawei o1 coins 6 paid=false", ShadowLog.getLogsForTag("EngineActivity").get(0).msg);
    }
}
