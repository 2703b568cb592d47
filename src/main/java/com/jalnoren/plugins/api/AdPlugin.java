/*
 * Contract for banner ads; addBanner takes an orientation and returns a boolean.
 */
package com.jalnoren.plugins.api;

/**
 * 横幅广告插件接口
 */
public interface AdPlugin {
    boolean addBanner(int orientation);

    void removeBanner();
}
