/*
 * Robolectric test that PluginManager loads the plugins named in plugin_ metadata and passes
 * lifecycle calls on to them. It resets the manager's private plugins and state fields by
 * reflection and sets the metadata. It then builds EngineActivity and checks the calls recorded by
 * PluginProbe.
 */
package com.jalnoren.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.plugin.probe.PluginProbe;
import com.ralbetec.jalnoren.EngineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void settingsNamePluginsAndTheGameActivityDrivesThem() throws Exception {
        // Let the requests the app sent at launch (to no server) end first.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loader is built once per process; start it afresh as at launch, with these two settings.
        Field plugins = PluginManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        plugins.set(PluginManager.getInstance(), null);
        Field state = PluginManager.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(PluginManager.getInstance(), -1);
        // No plugin class exists for the name Nope, so it is skipped and hasPlugin reports false.
        App.getInstance().metaData.putString("plugin_absent", "Nope");
        App.getInstance().metaData.putString("plugin_probe", "Probe");

        ActivityController<EngineActivity> game = Robolectric.buildActivity(EngineActivity.class).setup();
        PluginManager manager = PluginManager.getInstance();
        assertTrue(manager.hasPlugin("Probe"));
        assertFalse(manager.hasPlugin("Nope"));
        PluginProbe probe = (PluginProbe) manager.getPlugins().get("Probe");

        manager.dispatchResume();
        game.pause();
        manager.dispatchPause();
        // Building the activity gives one create, then exactly the two explicit dispatches follow;
        // the controller's own pause adds nothing.
        assertEquals(Arrays.asList("create", "resume", "pause"), probe.calls);
    }
}
