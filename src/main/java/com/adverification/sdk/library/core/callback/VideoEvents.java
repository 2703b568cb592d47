/*
 * Forwards a video session's player callbacks to the ad page as named events through the bridge.
 * Each callback maps to one fixed event name. Most events carry no payload; only volume and error
 * wrap their argument in a one-key JSON object. Once release() clears the bridge, send drops every
 * event, so callbacks that arrive late are ignored instead of failing.
 */
package com.adverification.sdk.library.core.callback;

import com.a.a.a.a.callback.SessionCallbacks;
import com.a.a.a.a.session.impl.AdSession;
import com.ads.viewability.sdk.library.session.impl.bridge.AdSessionBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A managed video session's player events, sent to its page as VPAID-style events; ignored once
 * released.
 */
public class VideoEvents implements SessionCallbacks {
    private AdSession adSession;
    private AdSessionBridge bridge;

    public VideoEvents(AdSession adSession, AdSessionBridge bridge) {
        this.adSession = adSession;
        this.bridge = bridge;
    }

    /**
     * Nulls both references and nothing can set them again, so a released instance stays silent
     * for good.
     */
    public void release() {
        adSession = null;
        bridge = null;
    }

    /**
     * Every callback passes through here, and this null check is what makes release() take effect:
     * after it, no event reaches the bridge.
     */
    private void send(String event, JSONObject data) {
        if (bridge != null) {
            bridge.sendVideoEvent(event, data);
        }
    }

    /**
     * Builds the payload {key: value}; for example, data("volume", 50) gives {"volume":50}. A null
     * value yields a null payload, so the event is still sent, just without data. A JSONException
     * from put is rethrown unchecked, which keeps the callback signatures free of checked
     * exceptions.
     */
    private static JSONObject data(String key, Object value) {
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onLoaded() {
        send("AdLoaded", null);
    }

    @Override
    public void onStarted() {
        send("AdStarted", null);
    }

    @Override
    public void onImpression() {
        send("AdImpression", null);
    }

    @Override
    public void onVideoStart() {
        send("AdVideoStart", null);
    }

    @Override
    public void onFirstQuartile() {
        send("AdVideoFirstQuartile", null);
    }

    @Override
    public void onMidpoint() {
        send("AdVideoMidpoint", null);
    }

    @Override
    public void onThirdQuartile() {
        send("AdVideoThirdQuartile", null);
    }

    @Override
    public void onComplete() {
        send("AdVideoComplete", null);
    }

    @Override
    public void onPaused() {
        send("AdPaused", null);
    }

    @Override
    public void onPlaying() {
        send("AdPlaying", null);
    }

    @Override
    public void onSkipped() {
        send("AdSkipped", null);
    }

    @Override
    public void onStopped() {
        send("AdStopped", null);
    }

    @Override
    public void onClickThrough() {
        send("AdClickThru", null);
    }

    @Override
    public void onUserClose() {
        send("AdUserClose", null);
    }

    @Override
    public void onUserMinimize() {
        send("AdUserMinimize", null);
    }

    @Override
    public void onExpandedChange() {
        send("AdExpandedChange", null);
    }

    @Override
    public void onEnteredFullscreen() {
        send("AdEnteredFullscreen", null);
    }

    @Override
    public void onExitedFullscreen() {
        send("AdExitedFullscreen", null);
    }

    /**
     * The volume goes out as given, with no scaling or range check.
     */
    @Override
    public void onVolumeChange(Integer value) {
        send("AdVolumeChange", data("volume", value));
    }

    @Override
    public void onError(String message) {
        send("AdError", data("message", message));
    }
}
