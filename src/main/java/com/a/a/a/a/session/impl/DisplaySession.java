/*
 * A web-view ad session whose session type and media type are both DISPLAY; the AdSession
 * constructor turns these into strings for the session context.
 */
package com.a.a.a.a.session.impl;

import android.content.Context;

import com.a.a.a.a.session.AdSessionConfig;

/**
 * Implementation of an AVID display session.
 * <p/>
 */
public class DisplaySession extends WebViewSession {

    public DisplaySession(Context applicationContext, String id, AdSessionConfig configuration) {
        super(applicationContext, id, configuration);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.DISPLAY;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.DISPLAY;
    }
}
