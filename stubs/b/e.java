package b;

import java.io.IOException;

import okhttp3.Call;

/**
 * Stand-in for okhttp's call under a shortened name, handing on to okhttp3.Call.
 */
public class e {
    private final Call call;

    e(Call call) {
        this.call = call;
    }

    /** execute */
    public ad if_() throws IOException {
        return new ad(call.execute());
    }
}
