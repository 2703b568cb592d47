/*
 * Read-only holder for one set of third-party app ids and secrets. There are no setters, so the
 * fields can only be filled by a reflective parser such as Gson. Any key missing from the input
 * stays null.
 */
package com.jalnoren.bean;

/**
 * 一组第三方 SDK 的 key
 */
public class KeyInfoBean {
    private String wxAppId;
    private String wxAppSecret;
    private String sinaAppId;
    private String sinaAppSecret;
    private String baiduAppId;
    private String baiduAdAppId;
    private String gdtAppId;
    private String gdtBannerSecret;
    private String gdtNativeSecret;

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public String getSinaAppId() {
        return sinaAppId;
    }

    public String getSinaAppSecret() {
        return sinaAppSecret;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getBaiduAdAppId() {
        return baiduAdAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getGdtBannerSecret() {
        return gdtBannerSecret;
    }

    public String getGdtNativeSecret() {
        return gdtNativeSecret;
    }
}
