/*
 * Gives a caller a handle to one ad session held by SessionManager, keyed by a random UUID made at
 * construction. Every method looks the session up again by that id and skips the session work when
 * none is found, except getAdSession, which throws instead.
 */
package com.a.a.a.a.session;

import android.app.Activity;
import android.view.View;

import com.adsdk.viewability.library.core.SessionManager;
import com.adverification.sdk.library.core.measurement.MeasurementSession;
import com.a.a.a.a.session.impl.AdSession;

import java.util.UUID;

public abstract class DeferredSessionListener<T extends View> {
    private String sessionId;

    public DeferredSessionListener() {
        sessionId = UUID.randomUUID().toString();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void startTracking(T view, Activity activity) {
        AdSession adSession = SessionManager.getInstance().getSession(sessionId);
        if (adSession != null) {
            adSession.attachView(view);
        }
        // Runs even when no session is found, so the activity is tracked either way.
        SessionManager.getInstance().trackActivity(activity);
    }

    public void detachView(T view) {
        AdSession adSession = SessionManager.getInstance().getSession(sessionId);
        if (adSession != null) {
            // Detaches only if this view equals the one the session tracks; any other view is
            // ignored.
            adSession.detachViewIfSame(view);
        }
    }

    public MeasurementSession getAdSession() {
        MeasurementSession adSession = null;
        AdSession session = SessionManager.getInstance().getSession(getSessionId());
        if (session != null) {
            adSession = session.getMeasurementSession();
        }
        // Null here means either no session or a session built without the deferred flag, since
        // only deferred sessions create a measurement session.
        if (adSession == null) {
            throw new IllegalStateException("The AVID ad session is not deferred. Please ensure you are only using AvidDeferredAdSessionListener for deferred AVID ad session.");
        }
        return adSession;
    }

    public void endSession() {
        AdSession session = SessionManager.getInstance().getSession(getSessionId());
        if (session != null) {
            session.finish();
        }
    }

    public void addObstruction(View v) {
        AdSession session = SessionManager.getInstance().getSession(getSessionId());
        if (session != null) {
            session.getObstructions().add(v);
        }
    }
}
