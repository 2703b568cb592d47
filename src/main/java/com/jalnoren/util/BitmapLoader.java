/*
 * Thin static wrappers over BitmapFactory decoding and Bitmap.createScaledBitmap with filtering
 * on. The decode methods return null when the data cannot be decoded, and scaling yields a bitmap
 * of exactly the requested size.
 */
package com.jalnoren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片加载
 */
public class BitmapLoader {

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
