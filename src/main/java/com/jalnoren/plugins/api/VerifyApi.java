/*
 * Two verify calls that take request codes; the second adds a flag and a boolean auth action.
 */
package com.jalnoren.plugins.api;

/**
 * 验证插件接口
 */
public interface VerifyApi {
    void verify(int requestCode, int authAction);

    void verifyWithFlag(int flag, int requestCode, boolean authAction);
}
