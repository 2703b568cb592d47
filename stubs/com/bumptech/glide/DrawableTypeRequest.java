package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Glide's image request: shows the placeholder at once, then downloads the image off
 * the main thread (kept in cacheDir/glide with DiskCacheStrategy.ALL) and shows it.
 */
public class DrawableTypeRequest {
    private static final OkHttpClient client = new OkHttpClient();

    private final Context context;
    private final String url;
    /**
     * Defaults to NONE, so nothing is written to disk unless ALL is asked for; Glide's own default
     * keeps transformed results on disk.
     */
    private DiskCacheStrategy strategy = DiskCacheStrategy.NONE;
    private int placeholder;

    DrawableTypeRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public DrawableTypeRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public DrawableTypeRequest placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        // Each into starts its own thread and cancels nothing, so unlike Glide an older download
        // can land after a newer one on a reused view; there is no memory cache either.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch();
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        }).start();
    }

    private Bitmap fetch() {
        try {
            File cached = new File(new File(context.getCacheDir(), "glide"),
                    String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                            .digest(url.getBytes(StandardCharsets.UTF_8)))));
            byte[] bytes;
            if (strategy == DiskCacheStrategy.ALL && cached.isFile()) {
                bytes = Files.readAllBytes(cached.toPath());
            } else {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        return null;
                    }
                    bytes = response.body().bytes();
                }
                if (strategy == DiskCacheStrategy.ALL) {
                    cached.getParentFile().mkdirs();
                    Files.write(cached.toPath(), bytes);
                }
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
