package com.jalnoren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The API hosts (they resolve here through src/test/resources/hosts) on port 80: each path answers
 * what the test puts in, else 404, and the requests per path are counted.
 */
public class ApiHosts extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new HashMap<>();
    private final Map<String, Integer> asked = new HashMap<>();

    public void start() throws Exception {
        server.setDispatcher(this);
        // Fixed port 80; start fails if the port is taken.
        server.start(80);
    }

    public void stop() throws Exception {
        server.shutdown();
    }

    public void answer(String path, MockResponse response) {
        // Every request to that path gets this one response. A later answer for the same path
        // replaces it.
        answers.put(path, response);
    }

    public void answer(String path, String body) {
        answer(path, new MockResponse().setBody(body));
    }

    public synchronized int asked(String path) {
        return asked.getOrDefault(path, 0);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        // Only the encoded path is the key, so "/a?x=1" counts as "/a".
        String path = request.getRequestUrl().encodedPath();
        // dispatch runs on the server's threads, so counting is synchronized. Put answers in
        // before requests start.
        synchronized (this) {
            asked.merge(path, 1, Integer::sum);
        }
        MockResponse answer = answers.get(path);
        return answer != null ? answer : new MockResponse().setResponseCode(404);
    }

    /** Lets the requests in flight end, running what they post to the main looper. */
    public static void settle(int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            // The sleep lets server threads reply, and idle runs what they posted. For example, 5
            // steps wait at least 100 ms.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
