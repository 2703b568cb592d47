package com.adsdk.viewability.library.core.util;

import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Keeps a shadow tree of slots, one per view, matched by child index from walk to walk; each slot
 * holds the view's node from the last walk.
 */
public class JsonTreeHelper {
    private static final String CHILDREN = "children";
    private static final String NODE = "node";

    /**
     * False until prepare() and again after reset().
     */
    private boolean enabled;

    public void reset() {
        enabled = false;
    }

    public void prepare() {
        enabled = true;
    }

    public JSONObject createRootNode() {
        return new JSONObject();
    }

    public JSONArray getChildrenArray(JSONObject slot) {
        // The array is created on first use, so a slot has "children" only once it is asked for.
        JSONArray children = slot.optJSONArray(CHILDREN);
        if (children == null) {
            children = new JSONArray();
            put(slot, CHILDREN, children);
        }
        return children;
    }

    public void addViews(List<View> views, JSONArray slots) {
        // Slots grow to the number of views but never shrink. With 3 slots and 2 views, the third
        // slot keeps its node from an earlier walk.
        while (slots.length() < views.size()) {
            slots.put(new JSONObject());
        }
    }

    public JSONObject getChildNode(JSONArray slots, int index) {
        // Returns null for an index past the end, so addViews must run first for that array.
        return slots.optJSONObject(index);
    }

    public void attach(JSONObject node, JSONObject slot) {
        // Replaces the node the slot held from the previous walk.
        put(slot, NODE, node);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The root's node is already in the root slot (attach). */
    public void finish(JSONObject root) {
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need no handling.
            throw new IllegalStateException(e);
        }
    }
}
