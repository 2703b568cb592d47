package com.bumptech.glide;

import android.content.Context;

/**
 * Stand-in for the Glide image loader: the request chain the code uses, downloading with okhttp3.
 */
public class Glide {

    public static RequestManager with(Context context) {
        // No lifecycle tie here, unlike Glide's activity-scoped manager.
        return new RequestManager(context.getApplicationContext());
    }
}
