/*
 * Sends statistics requests through one shared OkHttpClient. get sends a request with no body and
 * post encodes the map as a form; both go through send. send parses the URL, enqueues the call
 * asynchronously and reports the result on the main thread through a Handler, so listeners can
 * update the UI. Failures from URL parsing, network IO and non-2xx status all reach fail, which
 * logs the error in debug mode and posts a VolleyError to the error listener.
 */
package com.jalnoren.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalnoren.volley.Response;
import com.jalnoren.volley.VolleyError;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 统计请求：异步 GET，或表单 POST；结果在主线程回调，任何失败（地址无效、IO、非 2xx）都走失败回调
 */
class HttpPoster {
    private static final HttpPoster INSTANCE = new HttpPoster();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    static HttpPoster getInstance() {
        return INSTANCE;
    }

    void get(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        send(url, null, listener, errorListener);
    }

    void post(Context context, String url, Map<String, String> params, Response.Listener<String> listener,
              Response.ErrorListener errorListener) {
        FormBody.Builder form = new FormBody.Builder();
        // Form fields are added in the map's iteration order.
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        send(url, form.build(), listener, errorListener);
    }

    private void send(String url, FormBody body, final Response.Listener<String> listener,
                      final Response.ErrorListener errorListener) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(errorListener, new VolleyError("invalid url: " + url));
            return;
        }
        Request.Builder request = new Request.Builder().url(httpUrl);
        // Without a body, the builder keeps its default GET method.
        if (body != null) {
            request.post(body);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(errorListener, new VolleyError(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // try-with-resources closes the response on every path, including the early return
                // for a non-2xx status.
                try (okhttp3.Response r = response) {
                    if (!r.isSuccessful()) {
                        fail(errorListener, new VolleyError("HTTP " + r.code()));
                        return;
                    }
                    // The body is read here, on OkHttp's callback thread, because the response is
                    // closed when the try block ends.
                    final String text = r.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(text);
                        }
                    });
                }
            }
        });
    }

    private void fail(final Response.ErrorListener errorListener, final VolleyError error) {
        if (AiolosConfig.getInstance().isDebug()) {
            Log.e("com.example.aiolos", "【example-aiolos】request failed: " + error.getMessage());
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
