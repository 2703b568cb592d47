/*
 * Checks whether an asset path exists by opening it and closing the stream at once; any
 * IOException, including a missing file, gives false.
 */
package com.jalnoren.util;

import android.content.Context;

import java.io.IOException;

/**
 * assets 工具
 */
public class AssetUtil {

    public static boolean exists(Context context, String assetPath) {
        try {
            context.getAssets().open(assetPath).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
