package com.a.a.a.a.session.impl;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.adverification.sdk.library.core.measurement.MeasurementSession;
import com.adverification.sdk.library.core.measurement.MeasurementSessionImpl;
import com.adsdk.viewability.library.core.util.ViewUtils;
import com.a.a.a.a.ref.ReferenceHolder;
import com.a.a.a.a.session.AdSessionConfig;
import com.ads.viewability.sdk.library.session.impl.bridge.AdSessionBridge;

/**
 * Defining an AVID ad session.
 * <p/>
 * It contains all configured information and stands as the root object for its
 * internal construction
 */
public abstract class AdSession<T extends View> implements AdSessionBridge.SessionReadyListener {

    private final AdSessionContext adSession;

    private AdSessionBridge sessionWrapper;

    private ReferenceHolder<T> viewHolder;

    private final ObstructionList obstructions;

    private boolean started, sessionActive;

    private SessionListener listener;

    private MeasurementSessionImpl measurementSession;

    /**
     * Creates an AVID ad session by defining common information as the context,
     * the session id, and a configuration object.
     *
     * @param context            the application context
     * @param id                 the session id
     * @param adSessionConfig the configuration for the ad session
     */
    public AdSession(Context context, String id, AdSessionConfig adSessionConfig) {
        // getSessionType() and getMediaType() run during construction, before subclass fields
        // exist, so overrides must not depend on them.
        this.adSession = new AdSessionContext(context, id, getSessionType().toString(), getMediaType().toString(), adSessionConfig );
        this.sessionWrapper = new AdSessionBridge(adSession);
        this.sessionWrapper.setReadyListener(this);

        // Starts with no view, so the session cannot be active until attachView succeeds.
        this.viewHolder = new ReferenceHolder<T>(null);
        // Non-deferred sessions count as started immediately. Deferred ones wait for start().
        this.started = !adSessionConfig.isDeferred();
        if (!started) {

            // Only deferred sessions get a measurement session. In other cases it stays null.
            this.measurementSession = new MeasurementSessionImpl(this,sessionWrapper);
        }
        this.obstructions = new ObstructionList();
    }


    /**
     * Retrieves the ad session id.
     *
     * @return the ad session id
     */
    public String getAdSessionId() {
        return adSession.getId();
    }

    /**
     * Retrieves the associated display for the AVID ad session.
     *
     * @return the view reference, or null if the view is no more available (activity destroyed, or else)
     */
    public T getView() {
        return viewHolder.get();
    }

    /**
     * Retrieves the measurement session related to this ad session.
     *
     * @return the measurement session, or null if the session is not a deferred one
     */
    public MeasurementSession getMeasurementSession() {
        return measurementSession;
    }

    /**
     * Retrieves the type of the current ad session.
     *
     * @return the session type
     */
    public abstract SessionType getSessionType();

    /**
     * Retrieves the media type related to the current ad session.
     *
     * @return media type
     */
    public abstract MediaType getMediaType();

    /**
     * Retrieves the associated webview.
     *
     * @return the associated webview
     */
    public abstract WebView getWebView();

    /**
     * Sets the ad session listener.
     *
     * @param listener the listener, which should be notified of event
     *                 from the ad session such as activation, finish
     */
    public void setListener(SessionListener listener) {
        this.listener = listener;
    }

    /**
     * Indicates whether the current ad session has lost its view.
     *
     * @return <code>true</code> if the ad session is not attached to a view
     * (reference lost or not set), <code>false</code> otherwise
     */
    public boolean isViewCleared() {
        return viewHolder.isCleared();
    }

    /**
     * Shows the session is currently active, ie started properly.
     *
     * @return <code>true</code> if the session is active, <code>false</code> otherwise
     */
    public boolean isActive() {
        return sessionActive;
    }

    /**
     * Indicates that the current ad session is started.
     *
     * @return <code>true</code> if the session is started, <code>false</code> otherwise
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Retrieves the ad session bridge contained in this ad session.
     *
     * @return the session wrapper
     */
    public AdSessionBridge getSessionWrapper() {
        return sessionWrapper;
    }

    /**
     * Retrieves the list of obstructions currently registered on this ad session.
     *
     * @return the obstructions
     */
    public ObstructionList getObstructions() {
        return obstructions;
    }

    /**
     * Attaches a view to the ad session.
     *
     * @param view the view ot attach to the ad session
     */
    public void attachView(T view) {
        // The view is stored first, so onAttached() and the active-state check see the new view.
        viewHolder.set(view);
        onAttached();
        updateActiveState();
    }

    /**
     * Detaches a view from the ad session.
     *
     * @param view the view to detach from the ad session
     */
    public void detachViewIfSame(T view) {
        // A different or null view leaves the session untouched.
        if (isTrackingView(view)) { //see if in the session view is the same as the one that is detach
            // Must come before the view is cleared. sendFinishingData only sends while active, and
            // active requires a view.
            sendFinishingData();
            viewHolder.set(null);
            onDetached();
            updateActiveState();
        }
    }

    /**
     * Initializes the ad session; does nothing by default.
     */
    public void init() {
    }

    /**
     * Shows that the current ad session is tracking the provided {@code view}.
     * @param view the view to check
     * @return <code>true</code> if the view is the one currently tracked, <code>false</code> otherwise
     */
    public boolean isTrackingView(View view) {
        return viewHolder.refersTo(view);
    }


    /**
     * Sends the finishing data first while the session may still be active. It then stops the
     * measurement session, detaches the WebView, and clears started so the session drops to
     * inactive.
     */
    public void finish() {
        sendFinishingData();
        if (measurementSession != null) {
            measurementSession.stop();
        }
        sessionWrapper.detachWebView();

        // Clearing started makes updateActiveState() report inactive whatever the bridge and view
        // state.
        started = false;
        updateActiveState();
        if (listener != null) {
            listener.onSessionStarted(this);
        }
    }

    public void start() {
        started = true;
        updateActiveState();
    }

    @Override
    public void onSessionReady() {
        updateActiveState();
    }

    /**
     * Sets the display state of the ad session.
     *
     * @param show <code>true</code> if the ad session should be shown, <code>false</code> if it should be hidden
     */
    public void setDisplayState(boolean show) {
        // The app state is only forwarded while active. Otherwise the call is dropped.
        if (isActive()) {
            sessionWrapper.setAppState(show ? "active" : "inactive");
        }
    }

    public void sendCustomData(String customData) {
        sessionWrapper.setNativeViewState(customData);
    }

    public void stopSession() {
        sendFinishingData();
    }

    protected void sendFinishingData() {
        if (isActive()) {
            // Sends a freshly generated id through the bridge as the native view state, only while
            // active.
            sessionWrapper.setNativeViewState(ViewUtils.generateId().toString());
        }
    }

    protected void onAttached() {
        // do nothing
    }

    protected void onDetached() {
        // do nothing
    }

    protected void registerWebView() {
        sessionWrapper.setWebView(getWebView());
    }

    protected void updateActiveState() {
        // Active requires all three: the bridge reports the session active, started is true, and a
        // view is still held.
        boolean isActive = (sessionWrapper.isSessionActive() && started && !isViewCleared());
        // The listener is notified only on a real change, so repeated calls with the same state
        // are silent.
        if (sessionActive != isActive) {
            setActive(isActive);
        }
    }

    protected void setActive(boolean active) {
        this.sessionActive = active;
        if (this.listener != null) {
            // On a change to active, onSessionEnded is called. On a change to inactive,
            // onSessionUpdated is called.
            if (active) {
                this.listener.onSessionEnded(this);
            } else {
                this.listener.onSessionUpdated(this);
            }
        }
    }

}
