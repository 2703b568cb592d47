/*
 * Sends screen views and events to Google Analytics through one lazily created Tracker. The
 * tracker is built on first use from a config value looked up by the app's metadata entry. Every
 * send goes through getTracker, so none depends on onCreate having run.
 */
package com.jalnoren.plugin.googleanalytics;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.interfaces.AnalyticsApi;
import com.jalnoren.util.ConfigUtil;
import com.jalnoren.util.LogUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Google Analytics 插件入口。
 */
public class PluginGoogleAnalytics extends BasePlugin implements AnalyticsApi {

    private Tracker tracker;

    @Override
    public void onCreate() {
        // 不需要在这里做任何事。
    }

    private Tracker getTracker() {
        // The tracker is created once and reused; later calls return the same instance.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(App.getInstance())
                    .newTracker(ConfigUtil.getValue(App.getInstance().metaData.getString("A8")));
        }
        return tracker;
    }

    @Override
    public void setScreenName(String screenName) {
        // Null or empty names are ignored, so no screen-view hit is sent for them.
        if (!TextUtils.isEmpty(screenName)) {
            LogUtil.debug("setScreenName:" + screenName);
            getTracker().setScreenName(screenName);
            getTracker().send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void sendEvent(String category, String action) {
        sendEvent(category, action, null);
    }

    @Override
    public void sendEvent(String category, String action, String label) {
        // An empty action is replaced with the fixed value "11111"; category and label pass
        // through unchanged, and the two-argument overload sends a null label.
        if (TextUtils.isEmpty(action)) {
            action = "11111";
        }
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
