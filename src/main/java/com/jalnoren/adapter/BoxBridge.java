/*
 * Forwards open, close, readiness and content queries to the plugin registered as "Box", fetched
 * on each call. When that plugin is missing, the calls fall back to fixed results: open and close
 * do nothing, isReady gives false and getContent gives an empty string.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.BoxApi;

/**
 * 盒子插件桥接类
 * 提供盒子功能的调用接口
 */
public class BoxBridge extends ModuleBridge {

    /**
     * 打开盒子
     */
    public static void open() {
        BoxApi api = lookup("Box");
        if (api != null) {
            api.open();
        }
    }

    /**
     * 获取盒子内容
     *
     * @return 内容字符串，插件不存在时为空字符串
     */
    public static String getContent() {
        BoxApi api = lookup("Box");
        if (null == api) {
            return "";
        }
        return api.getContent();
    }

    /**
     * 检查盒子是否已准备就绪
     *
     * @return true表示已准备好，false表示未准备好
     */
    public static boolean isReady() {
        BoxApi api = lookup("Box");
        if (api != null) {
            return api.isReady();
        }
        return false;
    }

    /**
     * 关闭盒子
     */
    public static void close() {
        BoxApi api = lookup("Box");
        if (api != null) {
            api.close();
        }
    }
}
