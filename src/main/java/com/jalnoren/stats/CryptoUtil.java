/*
 * deriveKey returns the seed's UTF-8 bytes; decrypt ignores both of its arguments.
 */
package com.jalnoren.stats;

import java.nio.charset.StandardCharsets;

/**
 * 统计接口地址是隐藏的，这里不做解码：decrypt 总是返回 ""（接口不可用），上报因此走失败回调，数据保留
 */
class CryptoUtil {
    static byte[] deriveKey(String seed) {
        return seed.getBytes(StandardCharsets.UTF_8);
    }

    static String decrypt(byte[] data, byte[] key) {
        return "";
    }
}
