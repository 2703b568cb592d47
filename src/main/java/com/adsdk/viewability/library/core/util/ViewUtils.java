package com.adsdk.viewability.library.core.util;

import android.content.Context;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Helpers for the view state sent to the measurement script.
 */
public class ViewUtils {
    /**
     * Set only by init; getContext returns null until init has run.
     */
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void putSessionId(JSONObject node, String id) {
        put(node, "adSessionId", id);
    }

    /**
     * Uptime clock: it pauses in deep sleep and ignores wall-clock changes, so use it only to
     * measure intervals.
     */
    public static long now() {
        return SystemClock.uptimeMillis();
    }

    /** The view state: the walked tree from the screen root. */
    public static JSONObject buildJson(JSONObject root) {
        return root;
    }

    /** Finishing data: a fresh id and no ad view. */
    public static JSONObject generateId() {
        return put(new JSONObject(), "id", UUID.randomUUID().toString());
    }

    /**
     * JSONException becomes unchecked. put fails only for a null key or a non-finite number, which
     * the fixed keys and string values here cannot produce.
     */
    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
