package com.jalnoren.volley;

/**
 * Stand-in for Volley's request error (repackaged here).
 */
public class VolleyError extends Exception {
    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
