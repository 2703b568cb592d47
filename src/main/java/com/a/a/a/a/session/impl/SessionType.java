/*
 * Each constant's `toString` gives its lowercase label, so MANAGED_VIDEO prints as
 * "managed_video", while `name()` still gives the constant name.
 */
package com.a.a.a.a.session.impl;

/**
 * Kind of ad session.
 */
public enum SessionType {
    DISPLAY("display"), VIDEO("video"), MANAGED_VIDEO("managed_video");

    private final String label;

    SessionType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
