package com.a.a.a.a.session;

/**
 * Class representing configuration for an AVID ad session.
 * <p/>
 */
public class AdSessionConfig {

    // The custom reference data from the partner
    private String customReferenceData;
    // Indicates if the session is a deferred one
    private boolean deferred;

    /**
     * Creates a configuration for the ad session.
     *
     * @param customReferenceData custom reference data from the partner
     * @param deferred            whether the session is a deferred one
     */
    public AdSessionConfig(String customReferenceData, boolean deferred) {
        // The reference data is stored as given. Null is not rejected here.
        this.customReferenceData = customReferenceData;
        // When true, AdSession starts unstarted and creates a measurement session. When false it
        // is started at once and has none.
        this.deferred = deferred;
    }

    /**
     * Retrieves the custom reference data as supplied by partner.
     *
     * @return the custom reference data
     */
    public String getCustomReferenceData() {
        return customReferenceData;
    }

    /**
     * Checks whether this session is a deferred one.
     *
     * @return <code>true</code> if the session is a deferred one,
     * <code>false</code> otherwise
     */
    public boolean isDeferred() {
        return deferred;
    }
}
