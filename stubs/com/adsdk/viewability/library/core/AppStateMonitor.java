package com.adsdk.viewability.library.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the verification vendor's service that readies its measurement script in the ad
 * pages (no script source exists here). start() marks the script ready on the main looper and
 * tells the listeners, as the service does when it has finished.
 */
public class AppStateMonitor {
    private static final AppStateMonitor instance = new AppStateMonitor();
    private static final List<AppStateListener> listeners = new ArrayList<>();

    public interface AppStateListener {
        void onSessionUpdate();
    }

    public static AppStateMonitor getInstance() {
        return instance;
    }

    public static void addListener(AppStateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void start(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ScriptInjector.isInjected()) {
                    ScriptInjector.markInjected();
                    for (AppStateListener listener : new ArrayList<>(listeners)) {
                        listener.onSessionUpdate();
                    }
                }
            }
        });
    }
}
