package com.a.a.a.a.session;

import android.content.Context;

import com.adsdk.viewability.library.core.SessionManager;
import com.a.a.a.a.session.impl.DisplaySession;
import com.a.a.a.a.session.impl.ManagedVideoSession;
import com.a.a.a.a.session.impl.VideoSession;

/**
 * Factory class for the creation of different type of AVID ad session.
 *
 */
public class AdSessionFactory {

    /**
     * Creates a WebView-based video AVID ad session.
     *
     * @param applicationContext the application context
     * @param configuration      the configuration for the current ad session
     * @return the listener of the created session.
     */
    public static WebViewDeferredListener createVideoSession(Context applicationContext, AdSessionConfig configuration) {
        // Initialises the manager with the context before any session is built. It is repeated on
        // every call.
        SessionManager.getInstance().init(applicationContext);
        WebViewDeferredListener listener = new WebViewDeferredListener();
        // The session takes the listener's id, so later lookups through the listener resolve to
        // this session.
        VideoSession videoSession = new VideoSession(applicationContext, listener.getSessionId(), configuration);
        // init() runs before registration. For ViewSession-based types this is when the session's
        // own WebView is handed to the bridge.
        videoSession.init();
        SessionManager.getInstance().addSession(listener, videoSession);
        return listener;
    }

    /**
     * Creates a display AVID ad session.
     *
     * @param applicationContext the application context
     * @param configuration      the configuration for the current ad session
     * @return the listener of the created session.
     */
    public static DisplayDeferredListener createDisplaySession(Context applicationContext, AdSessionConfig configuration) {
        SessionManager.getInstance().init(applicationContext);
        DisplayDeferredListener listener = new DisplayDeferredListener();
        // Same steps as the video case. Only the session class and listener type differ.
        DisplaySession displaySession = new DisplaySession(applicationContext, listener.getSessionId(), configuration);
        displaySession.init();
        SessionManager.getInstance().addSession(listener, displaySession);
        return listener;
    }

    /**
     * Creates a managed video AVID ad session.
     *
     * @param applicationContext the application context
     * @param configuration      the configuration for the current ad session
     * @return the listener, giving access to the video event callbacks
     * and custom data of the session.
     */
    public static VideoDeferredListener createManagedVideoSession(Context applicationContext, AdSessionConfig configuration) {
        SessionManager.getInstance().init(applicationContext);
        VideoDeferredListener listener = new VideoDeferredListener();
        // A ManagedVideoSession is required here, because VideoDeferredListener.getEvents casts
        // the registered session to this type.
        ManagedVideoSession managedSession = new ManagedVideoSession(applicationContext, listener.getSessionId(), configuration);
        managedSession.init();
        SessionManager.getInstance().addSession(listener, managedSession);
        return listener;
    }
}
