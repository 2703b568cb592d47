/*
 * Stream helpers: closing without throwing, and reading a whole asset as UTF-8 text through the
 * App singleton.
 */
package com.jalnoren.util;

import com.jalnoren.app.App;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 输入输出工具
 */
public class IoUtils {

    /**
     * A null argument is ignored, and an IOException from close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * 读取 assets 中的文本（UTF-8）；失败时为 ""
     */
    public static String readAsset(String assetPath) {
        try (InputStream in = App.getInstance().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the asset in 4 KB chunks into memory, so the whole asset must fit there.
            // Decoding happens once at the end, so a multi-byte UTF-8 character split across two
            // chunks stays intact.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
