/*
 * A single shared registry that maps session ids to sessions in insertion order and records which
 * sessions are active. `addSession` makes the registry the session's own listener, so the
 * session's callbacks come back here. The registry forwards each change to at most one
 * `SessionListener`: changes in which sessions exist go to `onRegistryChanged`, and changes in
 * which are active go to `onSessionStateChanged`.
 */
package com.adsdk.viewability.library.core.registry;

import android.view.View;

import com.a.a.a.a.session.DeferredSessionListener;
import com.a.a.a.a.session.impl.AdSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The live ad sessions by id, and which of them are active. Sessions report to it (their listener
 * methods: onSessionStarted = finished, onSessionEnded = became active, onSessionUpdated = became
 * inactive).
 */
public class SessionRegistry implements com.a.a.a.a.session.impl.SessionListener {
    private static final SessionRegistry instance = new SessionRegistry();

    /**
     * Insertion order means `getSessions` lists older sessions first, and `getSessionForView`
     * returns the earliest session tracking a view.
     */
    private final Map<String, AdSession> sessions = new LinkedHashMap<>();
    private final Set<AdSession> active = new HashSet<>();
    /**
     * There is a single listener slot, so `setListener` replaces any earlier listener; a null
     * listener silences all notifications.
     */
    private SessionListener listener;

    public static SessionRegistry getInstance() {
        return instance;
    }

    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    public void addSession(DeferredSessionListener deferredSessionListener, AdSession adSession) {
        // The key comes from the handle's id, and adding under an id already present replaces the
        // earlier session in the map.
        sessions.put(deferredSessionListener.getSessionId(), adSession);
        adSession.setListener(this);
        if (listener != null) {
            listener.onRegistryChanged(this);
        }
    }

    public AdSession getSession(String id) {
        return sessions.get(id);
    }

    public Collection<AdSession> getSessions() {
        // A copy is returned, so callers can iterate while callbacks remove sessions.
        return new ArrayList<>(sessions.values());
    }

    public boolean isEmpty() {
        return sessions.isEmpty();
    }

    /** At least one session is active. */
    public boolean hasSession() {
        return !active.isEmpty();
    }

    public AdSession getSessionForView(View view) {
        for (AdSession session : sessions.values()) {
            if (session.isTrackingView(view)) {
                return session;
            }
        }
        return null;
    }

    @Override
    public void onSessionStarted(AdSession session) {
        // Removal uses the session's own id, so it only works when that matches the id it was
        // registered under.
        sessions.remove(session.getAdSessionId());
        active.remove(session);
        if (listener != null) {
            listener.onRegistryChanged(this);
        }
    }

    @Override
    public void onSessionEnded(AdSession session) {
        // The set ignores repeat reports, but the listener is still told on every report.
        active.add(session);
        if (listener != null) {
            listener.onSessionStateChanged(this);
        }
    }

    @Override
    public void onSessionUpdated(AdSession session) {
        active.remove(session);
        if (listener != null) {
            listener.onSessionStateChanged(this);
        }
    }
}
