package com.a.a.a.a.session.impl;

/**
 * Enum describing the different media technology used in an AVID ad session
 * <p/>
 */
public enum MediaType {

    DISPLAY("display"), VIDEO("video");

    private final String label;

    MediaType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // The lowercase label is the string passed into AdSessionContext as the media type.
        return label;
    }
}
