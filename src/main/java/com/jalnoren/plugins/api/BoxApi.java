/*
 * Box contract: open, read the content as a string, check readiness, close.
 */
package com.jalnoren.plugins.api;

/**
 * 盒子插件接口
 */
public interface BoxApi {
    void open();

    String getContent();

    boolean isReady();

    void close();
}
