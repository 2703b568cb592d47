package b;

import okhttp3.Request;

/**
 * Stand-in for okhttp's request under its shortened name, handing on to okhttp3.Request.
 */
public class ab {
    final Request request;

    ab(Request request) {
        this.request = request;
    }

    /** Request.Builder */
    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** url */
        public a_2 do__3(String url) {
            builder.url(url);
            return this;
        }

        /** header */
        public a_2 do__5(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** addHeader */
        public a_2 if_(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** build */
        public ab int__2() {
            return new ab(builder.build());
        }
    }
}
