/*
 * Single init call that takes a channel, market, app id and app key and returns a boolean.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 广告初始化插件接口
 */
public interface AdInitApi {
    boolean init(String channel, String market, String appId, String appKey);
}
