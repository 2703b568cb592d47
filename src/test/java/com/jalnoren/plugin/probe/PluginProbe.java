package com.jalnoren.plugin.probe;

import com.jalnoren.base.BasePlugin;

import java.util.ArrayList;
import java.util.List;

/** A plugin the loader finds under the setting value "Probe"; it records the lifecycle calls it gets. */
public class PluginProbe extends BasePlugin {

    /**
     * Lifecycle calls in the order they arrive, one list per instance.
     */
    public final List<String> calls = new ArrayList<>();

    @Override
    public void onKeyChainInit() {
        calls.add("keys");
    }

    @Override
    public void onCreate() {
        calls.add("create");
    }

    @Override
    public void onResume() {
        calls.add("resume");
    }

    @Override
    public void onPause() {
        calls.add("pause");
    }
}
