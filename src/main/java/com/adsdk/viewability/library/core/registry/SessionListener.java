package com.adsdk.viewability.library.core.registry;

/**
 * Hears when sessions are added or removed, and when one becomes active or inactive.
 */
public interface SessionListener {
    /**
     * Called after a session is added to or removed from the registry.
     */
    void onRegistryChanged(SessionRegistry registry);

    /**
     * Called after a session joins or leaves the active set.
     */
    void onSessionStateChanged(SessionRegistry registry);
}
