/*
 * Checks that the application, already created when the test runs, has its channel and version
 * from the game constants and its screen size from the configured display. It also checks that the
 * game activity, once set up, registers itself with the engine and the App singleton and gets laid
 * out.
 */
package com.jalnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralbetec.jalnoren.EngineActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @Config(qualifiers = "w600dp-h960dp-mdpi")
    public void appStartsThenTheGameActivity() {
        App app = App.getInstance();
        assertEquals("A005", app.channel);
        assertEquals("8.21.00.00", app.versionName);
        assertEquals("com.ralbetec.jalnoren.starwars", app.appKey);
        // At mdpi one dp is one pixel, so a 600 by 960 dp screen gives these sizes.
        assertEquals(600, app.screenWidth);
        assertEquals(960, app.screenHeight);
        assertEquals(60, app.getExtraWidth());

        EngineActivity activity = Robolectric.buildActivity(EngineActivity.class).setup().get();
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity, app.activity);
        View root = activity.getWindow().getDecorView();
        assertTrue(root.getWidth() > 0);
    }
}
