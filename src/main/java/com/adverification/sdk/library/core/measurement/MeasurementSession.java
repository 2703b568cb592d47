package com.adverification.sdk.library.core.measurement;

/**
 * A deferred session's measurement, started by the app when the ad is ready.
 */
public interface MeasurementSession {
    /**
     * Meant to be called once the ad is ready to measure.
     */
    void start();
}
