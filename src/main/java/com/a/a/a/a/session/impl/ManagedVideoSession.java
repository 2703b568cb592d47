package com.a.a.a.a.session.impl;

import android.content.Context;

import com.adverification.sdk.library.core.callback.VideoEvents;
import com.a.a.a.a.session.AdSessionConfig;

/**
 * Implementation of a managed video AVID session for an indirect rendering view.
 * <p/>
 */
public class ManagedVideoSession extends ViewSession {

    private VideoEvents videoEvents;

    public ManagedVideoSession(Context context, String id, AdSessionConfig conf) {
        super(context, id, conf);
        // Built after the superclass constructor, because it needs the bridge created there.
        videoEvents = new VideoEvents(this, getSessionWrapper());
    }

    /**
     * Retrieves the available AVID video events related to
     * the current ad session.
     *
     * @return the registered video events
     */
    public VideoEvents getVideoEvents() {
        // Created in the constructor, so this is never null.
        return videoEvents;
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.MANAGED_VIDEO;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VIDEO;
    }

    @Override
    public void finish() {
        // Video events are released before the base finish sends its finishing data and detaches
        // the WebView.
        videoEvents.release();
        super.finish();
    }
}
