package com.adsdk.viewability.library.core.source;

import android.view.View;

import org.json.JSONObject;

import java.util.List;

/**
 * Describes one level of the view tree for the walker; the view is null for the screen root.
 */
public interface ViewTreeSource {
    /**
     * The view is null only for the root source.
     */
    JSONObject createNode(View view);

    List<View> childViews(View view);

    ViewTreeSource childSource(View view);

    /**
     * Adds fields to a node made by createNode; both sources here add nothing.
     */
    void populate(View view, JSONObject node);
}
