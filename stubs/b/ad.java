package b;

import okhttp3.Response;

/**
 * Stand-in for okhttp's response under its shortened name, handing on to okhttp3.Response.
 */
public class ad {
    private final Response response;

    ad(Response response) {
        this.response = response;
    }

    /** isSuccessful */
    public boolean int_() {
        return response.isSuccessful();
    }

    /** code */
    public int for_() {
        return response.code();
    }

    /** body */
    public ae case_() {
        return new ae(response.body());
    }

    public void close() {
        response.close();
    }
}
