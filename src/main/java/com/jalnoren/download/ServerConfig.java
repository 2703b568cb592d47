/*
 * Reads a stored token and second URL from preferences, each defaulting to "" when unset, and can
 * clear both; no method here writes them.
 */
package com.jalnoren.download;

import android.text.TextUtils;

import com.jalnoren.util.PrefsStore;

/**
 * 自监测广告接口的会话值（令牌与密钥）。协议是隐藏的：这里不写入任何值，也不解码；
 * 只有明文 JSON 的应答原样交给调用者。
 */
public class ServerConfig {

    private static final String TOKEN_KEY = "selfad_token";
    private static final String SECOND_KEY = "selfad_second";
    private static final ServerConfig instance = new ServerConfig();

    public static ServerConfig getInstance() {
        return instance;
    }

    public String getToken() {
        return PrefsStore.getString(TOKEN_KEY, "");
    }

    public String getSecondUrl() {
        return PrefsStore.getString(SECOND_KEY, "");
    }

    /**
     * 明文 JSON 原样返回；其他内容无法解读，返回 ""
     */
    public String parseResponse(String body) {
        // Returns the body unchanged only when it is non-empty and starts with "{" after trimming.
        // For example, "  {\"a\":1}" passes, while "[1]" or null gives "". Only the first
        // non-blank character is checked; the body is not parsed.
        return !TextUtils.isEmpty(body) && body.trim().startsWith("{") ? body : "";
    }

    public void clear() {
        PrefsStore.remove(TOKEN_KEY);
        PrefsStore.remove(SECOND_KEY);
    }
}
