/*
 * Unlike Glide's, this manager follows no lifecycle and cancels nothing.
 */
package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for Glide's request manager.
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public DrawableTypeRequest load(String url) {
        return new DrawableTypeRequest(context, url);
    }
}
