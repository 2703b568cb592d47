package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player API's initialization result.
 */
public enum YouTubeInitializationResult {
    /**
     * Only two of the real API's result values.
     */
    SUCCESS, SERVICE_MISSING
}
