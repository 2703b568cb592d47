/*
 * Holds the stats settings and wires the stats parts together. init stores the application
 * context, app key, channel and debug flag, starts EventLogger, TrackManager and RegionInfo, and
 * registers the lifecycle callbacks once. Key-pair events go to TrackManager and plain events to
 * EventLogger. Every activity pause ends the session in EventLogger and starts an upload, and init
 * uploads too.
 */
package com.jalnoren.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * 自有统计的入口：启动统计各部分，转发事件（名称含 Key 的为两级埋点，交给 TrackManager；其余为事件，交给 EventLogger）
 */
public class AiolosConfig {
    private Context context;
    private String appKey;
    private String channel;
    private boolean debug;
    private boolean started;

    private AiolosConfig() {
    }

    /**
     * The holder class creates the instance on first use.
     */
    public static synchronized AiolosConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context ctx, String appKey, String channel, boolean debug) {
        // The application context is kept so that no activity is held, and it is later cast to
        // Application to register the callbacks.
        this.context = ctx.getApplicationContext();
        this.appKey = appKey;
        this.channel = channel;
        this.debug = debug;

        AppInfo.loadAppInfo(context);
        EventLogger.getInstance().init(context, appKey, channel);
        TrackManager.getInstance().init(context, appKey, channel);
        RegionInfo.getInstance().init(context, appKey, channel);
        // A missing stored first-startup value reads as 0, so the first init marks the first
        // startup.
        if (Prefs.getLong(context, "tracklogic_firststartup", 0) == 0) {
            TrackManager.getInstance().markFirstStartup();
        }
        // Starts a session during init, before any lifecycle callback arrives.
        EventLogger.getInstance().onResume();
        // The flag stops a repeated init from registering a second set of callbacks.
        if (!started) {
            started = true;
            ((Application) context).registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
        upload();
    }

    private void upload() {
        // Pending tracks are persisted before sending; each send step has its own try, so a
        // failure in one does not skip the other.
        TrackManager.getInstance().persistAndClear();
        try {
            TrackManager.getInstance().sendPending();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            EventLogger.getInstance().uploadEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Context getContext() {
        return context;
    }

    String getAppKey() {
        return appKey;
    }

    String getChannel() {
        return channel;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Later getAppKey reads, such as the one that builds AppMeta, see the new key.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void onEvent(String eventId) {
        EventLogger.getInstance().trackEvent(eventId);
    }

    public void onMapEvent(String eventId, Map<String, String> map) {
        // One event per entry: a map with two entries logs two events, and an empty map logs none.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            EventLogger.getInstance().trackEventWithParams(eventId, entry.getKey(), entry.getValue());
        }
    }

    public void onKeyEvent(String tr1, String tr2) {
        // A null value marks a key pair that has no value.
        TrackManager.getInstance().addTrack(tr1, tr2, null);
    }

    public void onKeyValueEvent(String tr1, String tr2, String value) {
        TrackManager.getInstance().addTrack(tr1, tr2, value);
    }

    public void onKeyMapEvent(String tr1, String tr2, Map<String, String> map) {
        TrackManager.getInstance().addTrackWithParams(tr1, tr2, map);
    }

    /**
     * 页面恢复与暂停驱动会话和使用时长；每次暂停都尝试上报
     */
    private class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            EventLogger.getInstance().onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            EventLogger.getInstance().onPause();
            upload();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static class InstanceHolder {
        private static final AiolosConfig INSTANCE = new AiolosConfig();
    }
}
