/*
 * Web contract: open a navigator tab, ask for praise, open a link with extra info, or open another
 * market page.
 */
package com.jalnoren.plugins.api;

/**
 * 网页插件接口
 */
public interface WebViewApi {
    void openWebNavigator(int tabName);

    void giveMePraise(String from);

    void openLink(String url, String title, String info1, String info2, int from);

    void openOtherMarket(String pageUrl);
}
