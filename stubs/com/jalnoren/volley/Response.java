package com.jalnoren.volley;

/**
 * Stand-in for Volley's listener types (repackaged here); HttpPoster does the requests.
 */
public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
