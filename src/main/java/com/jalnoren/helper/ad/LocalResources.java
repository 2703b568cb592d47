/*
 * load() only sets App's resourceLoaded flag to true; it reads nothing.
 */
package com.jalnoren.helper.ad;

import com.jalnoren.app.App;

/**
 * 使用本地保存的资源配置：域名已保存（UrlConfig 每次读取时取用），标记资源已加载
 */
public class LocalResources {

    public static void load() {
        App.getInstance().resourceLoaded = true;
    }
}
