package com.ads.viewability.sdk.library.session.impl.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.adsdk.viewability.library.core.ScriptInjector;
import com.a.a.a.a.ref.ReferenceHolder;
import com.a.a.a.a.session.impl.AdSessionContext;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Bridges native ad session logic with a JavaScript context hosted inside a WebView.
 *
 * Handles lifecycle state processing, event queueing, and script injection.
 * Once WebView ad session initialization is confirmed, outgoing video events
 * are dispatched immediately; any received before readiness are buffered
 * for ordered delivery upon activation.
 */
public class AdSessionBridge {

    private final ArrayList<QueuedEvent> pendingEvents = new ArrayList<>();

    /**
     * Callback invoked once the ad session becomes active.
     */
    public interface SessionReadyListener {
        void onSessionReady();
    }

    private ReferenceHolder<WebView> webViewRef;
    private boolean sessionActive;
    private boolean deferredReady;
    private final AdSessionContext sessionContext;

    /**
     * Callback invoked after queued events are replayed into a live session.
     */
    private SessionReadyListener readyListener;

    /**
     * Constructs a bridge with the given session settings.
     *
     * @param context the configuration for this session
     */
    public AdSessionBridge(AdSessionContext context) {
        sessionContext = context;
        this.webViewRef = new ReferenceHolder<>(null);
    }

    /**
     * Returns true if the WebView and JavaScript ad session are initialized.
     */
    public boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Sets listener invoked after pending events are delivered.
     *
     * @param listener callback when session activates, or null to clear
     */
    public void setReadyListener(SessionReadyListener listener) {
        this.readyListener = listener;
    }

    /**
     * Re-checks the attached WebView and pushes the session state to it.
     */
    public void refreshSession() {
        updateSessionState();
    }

    /**
     * Attaches a WebView to this session. No-op if already linked.
     *
     * @param webView the WebView to attach
     */
    public void setWebView(WebView webView) {
        // Comparison is by reference, so passing the same WebView again does not reset the active
        // flag or resend the session context.
        if (this.webViewRef.get() == webView) {
            return;
        }
        this.webViewRef.set(webView);
        // Any change of WebView, including detaching to null, clears the active flag until the new
        // view reports an initialized session.
        this.sessionActive = false;
        updateSessionState();
    }

    /**
     * Detaches this session from the current WebView by setting the reference to null.
     */
    public void detachWebView() {
        setWebView(null);
    }

    /**
     * Marks a deferred session as ready and publishes the ready event if the session is active.
     */
    public void markDeferredReady() {
        this.deferredReady = true;
        publishReadyIfDeferred();
    }

    /**
     * Injects a view state update script into the WebView.
     *
     * @param viewState serialized state string
     */
    public void setNativeViewState(String viewState) {
        // The view state is inserted unquoted, so it must already be a valid JavaScript
        // expression, unlike the quoted app state.
        injectScript("setNativeViewState(" + viewState + ")");
    }

    /**
     * Injects an app state update script via JSON-quoted string.
     *
     * @param appState serialized state string
     */
    public void setAppState(String appState) {
        injectScript("setAppState(" + JSONObject.quote(appState) + ")");
    }

    /**
     * Sends a video event. Buffers if WebView is not yet initialized.
     *
     * @param eventName the event name string
     * @param data      payload to attach, or null
     */
    public void sendVideoEvent(String eventName, JSONObject data) {
        if (isSessionActive()) {
            publishVideoEventNow(eventName, data);
        } else {
            // Events are kept in arrival order and replayed in that order; the buffer has no size
            // limit and holds events across WebView changes until one activates.
            pendingEvents.add(new QueuedEvent(1, eventName, data));
        }
    }

    /**
     * Passes a script to the script injector for the attached WebView.
     *
     * @param script JavaScript code string
     */
    public void runScript(String script) {
        ScriptInjector.evaluateScript(webViewRef.get(), script);
    }

    // ──────────────────────────── private helpers ────────────────────────────

    private void updateSessionState() {
        WebView webView = this.webViewRef.get();
        if (webView != null) {
            // The context is injected whether or not the session reports initialized, so each
            // refresh resends it.
            this.sessionActive = ScriptInjector.isAdSessionInitialized(webView);
            sendAdSessionContext();

            if (this.sessionActive) {
                // Order matters here: the deferred ready event goes out before buffered video
                // events, and the listener fires only after the buffer is drained.
                publishReadyIfDeferred();
                flushPendingEvents();
                notifyReadyListener();
            }
        }
    }

    private void injectScript(String script) {
        ScriptInjector.injectScript(webViewRef.get(), script);
    }

    private void publishReadyIfDeferred() {
        // Both conditions are needed, so a deferred ready flag set before activation waits until
        // the next update that finds the session active.
        if (isSessionActive() && deferredReady) {
            injectScript("publishReadyEventForDeferredAdSession()");
        }
    }

    private void publishVideoEventNow(String eventName, JSONObject data) {
        // A null payload and one whose string form is empty both produce the one-argument call.
        String jsonPayload = (data != null) ? data.toString() : null;
        if (!TextUtils.isEmpty(jsonPayload)) {
            // The event name is quoted as a JSON string, while the payload is inserted as a raw
            // object literal.
            injectScript("publishVideoEvent(" + JSONObject.quote(eventName) + "," + jsonPayload + ")");
        } else {
            injectScript("publishVideoEvent(" + JSONObject.quote(eventName) + ")");
        }
    }

    private void sendAdSessionContext() {
        injectScript("setAvidAdSessionContext(" + sessionContext.getContextJson().toString() + ")");
    }

    private void notifyReadyListener() {
        if (this.readyListener != null) {
            this.readyListener.onSessionReady();
        }
    }

    private void flushPendingEvents() {
        // Publishing while iterating is safe only because publishVideoEventNow never adds to
        // pendingEvents; the list is cleared once, after all have been sent.
        for (QueuedEvent queued : pendingEvents) {
            publishVideoEventNow(queued.getName(), queued.getData());
        }
        this.pendingEvents.clear();
    }
}
