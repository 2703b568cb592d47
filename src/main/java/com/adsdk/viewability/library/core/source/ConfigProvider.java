/*
 * Provides two view-tree descriptions, each rooted at the screen. Both roots produce a
 * full-display rectangle, and their children are the decor views of the activities
 * `ActivityTracker` still lists. Under the active root those windows use a deep `ViewSource` that
 * walks every visible descendant. Under the idle root they use a shallow one that stops at the
 * decor views. Every node is an x/y/width/height object built by `rect`.
 */
package com.adsdk.viewability.library.core.source;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.adsdk.viewability.library.core.activity.ActivityTracker;
import com.adsdk.viewability.library.core.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The view tree sources: while a session is live the whole tree of the tracked windows, otherwise
 * only the windows themselves.
 */
public class ConfigProvider {
    private static final ConfigProvider instance = new ConfigProvider();

    /**
     * The two `ViewSource` objects are shared as child sources by the two roots below.
     */
    private final ViewTreeSource viewSource = new ViewSource(true);
    private final ViewTreeSource leafSource = new ViewSource(false);
    private final ViewTreeSource activeSource = new RootSource(viewSource);
    private final ViewTreeSource idleSource = new RootSource(leafSource);

    public static ConfigProvider getInstance() {
        return instance;
    }

    public ViewTreeSource getActiveSource() {
        return activeSource;
    }

    public ViewTreeSource getIdleSource() {
        return idleSource;
    }

    private static JSONObject rect(int x, int y, int width, int height) {
        try {
            return new JSONObject().put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen, whose children are the tracked windows. */
    private static class RootSource implements ViewTreeSource {
        private final ViewTreeSource windows;

        RootSource(ViewTreeSource windows) {
            this.windows = windows;
        }

        @Override
        public JSONObject createNode(View view) {
            // This needs `ViewUtils.init` to have run, because the display size comes from that
            // stored context.
            DisplayMetrics metrics = ViewUtils.getContext().getResources().getDisplayMetrics();
            // A 1080x1920 display gives {x:0, y:0, width:1080, height:1920}.
            return rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        }

        @Override
        public List<View> childViews(View view) {
            List<View> decorViews = new ArrayList<>();
            // Windows come in tracking order, and finishing activities are already filtered out by
            // the tracker.
            for (Activity activity : ActivityTracker.getInstance().getActivities()) {
                decorViews.add(activity.getWindow().getDecorView());
            }
            return decorViews;
        }

        @Override
        public ViewTreeSource childSource(View view) {
            return windows;
        }

        @Override
        public void populate(View view, JSONObject node) {
        }
    }

    /** A view on screen; with deep off, its children are not walked. */
    private static class ViewSource implements ViewTreeSource {
        private final boolean deep;

        ViewSource(boolean deep) {
            this.deep = deep;
        }

        @Override
        public JSONObject createNode(View view) {
            // Coordinates are absolute on screen, so a 300x100 view at (40, 200) gives {x:40,
            // y:200, width:300, height:100}.
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return rect(location[0], location[1], view.getWidth(), view.getHeight());
        }

        @Override
        public List<View> childViews(View view) {
            // Views that are not groups, and every view in shallow mode, report no children, so
            // the idle walk ends at the decor views.
            if (!deep || !(view instanceof ViewGroup)) {
                return Collections.emptyList();
            }
            ViewGroup group = (ViewGroup) view;
            List<View> children = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                // GONE and INVISIBLE children are dropped together with their whole subtrees.
                if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                    children.add(group.getChildAt(i));
                }
            }
            return children;
        }

        @Override
        public ViewTreeSource childSource(View view) {
            return this;
        }

        @Override
        public void populate(View view, JSONObject node) {
        }
    }
}
