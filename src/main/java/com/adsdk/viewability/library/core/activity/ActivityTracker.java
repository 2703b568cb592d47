/*
 * A single shared list of the activities passed to `track`. Each activity is added at most once.
 * `getActivities` returns a new list of those still reachable and not finishing, and `stop`
 * forgets them all. `ConfigProvider` reads this list to find the windows it walks.
 */
package com.adsdk.viewability.library.core.activity;

import android.app.Activity;

import com.a.a.a.a.ref.ReferenceHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities whose windows hold tracked ads, held weakly.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();

    private final List<ReferenceHolder<Activity>> activities = new ArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public void track(Activity activity) {
        // A null activity is ignored, and a repeat is found by a linear scan through `refersTo`.
        if (activity == null) {
            return;
        }
        for (ReferenceHolder<Activity> holder : activities) {
            if (holder.refersTo(activity)) {
                return;
            }
        }
        activities.add(new ReferenceHolder<>(activity));
    }

    public void stop() {
        activities.clear();
    }

    /** The tracked activities still alive and not finishing. */
    public List<Activity> getActivities() {
        // Entries whose activity is gone or finishing are skipped here but stay in the list until
        // `stop`.
        List<Activity> live = new ArrayList<>();
        for (ReferenceHolder<Activity> holder : activities) {
            Activity activity = holder.get();
            if (activity != null && !activity.isFinishing()) {
                live.add(activity);
            }
        }
        return live;
    }
}
