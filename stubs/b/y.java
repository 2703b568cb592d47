package b;

import okhttp3.OkHttpClient;

/**
 * Stand-in for okhttp's client under its shortened name, handing on to okhttp3.OkHttpClient.
 */
public class y {
    private final OkHttpClient client = new OkHttpClient();

    /** newCall */
    public e do__2(ab request) {
        return new e(client.newCall(request.request));
    }
}
