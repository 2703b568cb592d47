/*
 * Fixes the listener's view type to plain View and adds setCustomData, which hands a string to the
 * session bridge's runScript, or does nothing without a session.
 */
package com.a.a.a.a.session;

import android.view.View;

import com.adsdk.viewability.library.core.SessionManager;
import com.a.a.a.a.session.impl.AdSession;

/**
 * Listener for callback related to View-based AVID ad session.
 * <p/>
 */
public abstract class ViewDeferredListener extends DeferredSessionListener<View> {

    public void setCustomData(String data) {
        AdSession session = SessionManager.getInstance().getSession(getSessionId());
        if (session != null) {
            session.getSessionWrapper().runScript(data);
        }
    }

}
