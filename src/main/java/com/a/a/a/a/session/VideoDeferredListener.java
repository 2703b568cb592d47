package com.a.a.a.a.session;

import com.adsdk.viewability.library.core.SessionManager;
import com.a.a.a.a.callback.SessionCallbacks;
import com.adverification.sdk.library.core.callback.VideoEvents;
import com.a.a.a.a.session.impl.ManagedVideoSession;

/**
 * Listener related the AVID ad session for video asset.
 * <p/>
 */
public class VideoDeferredListener extends ViewDeferredListener {

    /**
     * Retrieves the video event callbacks of the current ad session.
     *
     * @return the {@link com.adverification.sdk.library.core.callback.VideoEvents} of the session,
     * or null if the session is not available
     */
    public SessionCallbacks getEvents() {
        VideoEvents events = null;
        // The cast throws ClassCastException if this id maps to another session type. An id with
        // no session yields null.
        ManagedVideoSession session = (ManagedVideoSession) SessionManager.getInstance().getSession(getSessionId());
        if (session != null) {
            events = session.getVideoEvents();
        }
        return events;
    }
}
