package com.ads.viewability.sdk.library.session.impl.bridge;

import org.json.JSONObject;

/**
 * JSON-backed event record for deferred delivery.
 *
 * Carries type tag, JavaScript event name, and payload object
 * to the script injector when the session reaches readiness.
 */
public class QueuedEvent {
    /**
     * Kept by the constructor but never read by this class; the bridge always passes 1.
     */
    private int eventType;
    private String name;
    private JSONObject data;

    /**
     * Leaves name and data null, so replaying such an event would publish a quoted null name with
     * no payload.
     */
    public QueuedEvent() {
        super();
    }

    /**
     * Creates a queued event with the specified parameters.
     *
     * @param eventType numeric type identifier for this event
     * @param name      JavaScript event name string
     * @param data      JSON payload object, or null
     */
    public QueuedEvent(int eventType, String name, JSONObject data) {
        this.eventType = eventType;
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return this.name;
    }

    public JSONObject getData() {
        return this.data;
    }
}
