/*
 * Declares one method, showNative, which returns a boolean.
 */
package com.jalnoren.plugins.api;

/**
 * 原生广告插件接口
 */
public interface LifecycleListener {
    boolean showNative();
}
