package com.adverification.sdk.library.core.measurement;

import com.a.a.a.a.session.impl.AdSession;
import com.ads.viewability.sdk.library.session.impl.bridge.AdSessionBridge;

/**
 * Starts a deferred session and tells its page it is ready; does nothing once stopped.
 */
public class MeasurementSessionImpl implements MeasurementSession {
    private AdSession adSession;
    private AdSessionBridge bridge;

    public MeasurementSessionImpl(AdSession adSession, AdSessionBridge bridge) {
        this.adSession = adSession;
        this.bridge = bridge;
    }

    @Override
    public void start() {
        // stop clears both fields together, so this check on adSession also guards bridge.
        if (adSession != null) {
            adSession.start();
            // The session starts before its page is told it is ready.
            bridge.markDeferredReady();
        }
    }

    public void stop() {
        adSession = null;
        bridge = null;
    }
}
