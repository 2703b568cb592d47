/*
 * One built-in promotion entry with an image and an app key; only the image can be replaced after
 * parsing.
 */
package com.jalnoren.bean;

/**
 * 一条内置推广：{"image","appKey"}
 */
public class DefaultDataBean {
    private String image;
    private String appKey;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAppKey() {
        return appKey;
    }
}
