/*
 * Base64 of the UTF-8 bytes with NO_WRAP, so the result has no line breaks.
 */
package com.jalnoren.stats;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 上报数据 data 字段的编码（Base64）
 */
class DataEncoder {
    static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
