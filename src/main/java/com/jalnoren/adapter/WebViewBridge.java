package com.jalnoren.adapter;

import com.jalnoren.plugins.api.WebViewApi;

/**
 * 网页视图插件桥接类
 * 提供网页浏览、外链跳转和应用市场评分等功能的调用接口
 */
public class WebViewBridge extends ModuleBridge {

    /**
     * 打开网页导航
     *
     * @param tabName 要打开的标签页
     */
    public static void openWebNavigator(int tabName) {
        // Every method repeats the lookup, so all four depend on a plugin registered as WebView.
        WebViewApi api = lookup("WebView");
        if (api != null) {
            api.openWebNavigator(tabName);
        }
    }

    /**
     * 评分入口
     *
     * @param pFrom 来源标识
     */
    public static void givePraise(String pFrom) {
        WebViewApi api = lookup("WebView");
        if (api != null) {
            // The bridge name givePraise maps to giveMePraise on the plugin.
            api.giveMePraise(pFrom);
        }
    }

    /**
     * 打开外链
     *
     * @param url   链接地址（URL）
     * @param title 链接标题
     * @param info1 信息1
     * @param info2 信息2
     * @param from  来源标识
     */
    public static void openLink(String url, String title, String info1, String info2, int from) {
        WebViewApi api = lookup("WebView");
        if (api != null) {
            // With no plugin the link is not opened and the caller is not told.
            api.openLink(url, title, info1, info2, from);
        }
    }

    /**
     * 跳转到其他应用市场
     *
     * @param pageUrl 页面地址
     */
    public static void openOtherMarket(String pageUrl) {
        WebViewApi api = lookup("WebView");
        if (api != null) {
            api.openOtherMarket(pageUrl);
        }
    }

}
