package b;

import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for okhttp's response body under its shortened name, handing on to okhttp3.ResponseBody.
 */
public class ae {
    private final ResponseBody body;

    ae(ResponseBody body) {
        this.body = body;
    }

    public long contentLength() {
        return body.contentLength();
    }

    public InputStream byteStream() {
        return body.byteStream();
    }
}
