package com.jalnoren.plugins.interfaces;

/**
 * 版权验证插件接口
 */
public interface DrmApi {
    void init();
}
