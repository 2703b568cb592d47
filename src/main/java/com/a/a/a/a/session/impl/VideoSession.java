package com.a.a.a.a.session.impl;

import android.content.Context;

import com.a.a.a.a.session.AdSessionConfig;

/**
 * Implementation of a AVID ad session for video asset to be displayed via a WebView.
 * <p/>
 */
public class VideoSession extends WebViewSession {

    public VideoSession(Context context, String id, AdSessionConfig configuration) {
        super(context, id, configuration);
    }

    @Override
    public SessionType getSessionType() {
        // This type renders in a WebView. ManagedVideoSession reports the same VIDEO media type
        // but a different session type.
        return SessionType.VIDEO;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VIDEO;
    }

}
