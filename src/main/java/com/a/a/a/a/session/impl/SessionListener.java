package com.a.a.a.a.session.impl;

/**
 * Listener used to be notified of event happening related to an AVID ad session state.
 */
public interface SessionListener {

    /**
     * Notifies that an ad session has been finished.
     *
     * @param session the ad session
     */
    void onSessionStarted(final AdSession session);

    /**
     * Notifies that an ad session became inactive.
     *
     * @param session the ad session
     */
    void onSessionUpdated(final AdSession session);

    /**
     * Notifies that an ad session became active.
     *
     * @param session the ad session
     */
    void onSessionEnded(final AdSession session);

}
