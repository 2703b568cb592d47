/*
 * One ad's data as filled from JSON: image path, link, two tracking-URL lists, and single self-ad
 * tracking URLs. Fields bind by name, except exposure_url and click_url, which map through
 * @SerializedName. Image path, link and both lists have setters and can change after parsing; the
 * other fields are read-only.
 */
package com.jalnoren.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一条广告位数据：{"adType","appImagePath","appLink","pm":[...],"cm":[...],"exposure_url","click_url"}
 */
public class ADMediaBean {
    private String adType;
    private String appImagePath;
    private String appLink;
    /**
     * Either list is null when missing from the JSON; AdSpot.ping checks for that before looping.
     */
    private List<String> pm;
    private List<String> cm;
    @SerializedName("exposure_url")
    private String exposureUrl;
    @SerializedName("click_url")
    private String clickUrl;

    public String getAdType() {
        return adType;
    }

    public String getAppImagePath() {
        return appImagePath;
    }

    public void setAppImagePath(String appImagePath) {
        this.appImagePath = appImagePath;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    /** 展示监测地址 */
    public List<String> getPm() {
        return pm;
    }

    public void setPm(List<String> pm) {
        this.pm = pm;
    }

    /** 点击监测地址 */
    public List<String> getCm() {
        return cm;
    }

    public void setCm(List<String> cm) {
        this.cm = cm;
    }

    /** 自有广告的展示监测地址 */
    public String getExposureUrl() {
        return exposureUrl;
    }

    /** 自有广告的点击监测地址 */
    public String getClickUrl() {
        return clickUrl;
    }
}
