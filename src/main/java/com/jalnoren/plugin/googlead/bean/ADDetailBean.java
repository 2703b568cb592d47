/*
 * Describes one ad entry read from a package's JSON. Most fields have only getters, so they are
 * filled when the JSON is parsed. image and adType can also be replaced in code, and fileName,
 * relativePath and folderPath are set locally. Times and ids stay strings and are neither parsed
 * nor checked in this class.
 */
package com.jalnoren.plugin.googlead.bean;

/**
 * 一条自监测广告；fileName、relativePath、folderPath 是本地字段，随列表一起保存
 */
public class ADDetailBean {
    private String ident;
    private String appKey;
    private String appName;
    private String image;
    private String verticalImage;
    /**
     * startTime, endTime and updateTime are kept as raw strings; this class does no date parsing.
     */
    private String startTime;
    private String endTime;
    private String updateTime;
    private String adType;
    private String id;
    private String mediaAge;
    private String mediaType;
    private String openType;
    private String openUrl;
    private String vertiserId;
    private String exposureUrl;
    private String clickUrl;
    /**
     * Unlike the fields above, these three have setters and are written on the device rather than
     * read from the ad data.
     */
    private String fileName;
    private String relativePath;
    private String folderPath;

    public String getIdent() {
        return ident;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVerticalImage() {
        return verticalImage;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getId() {
        return id;
    }

    public String getMediaAge() {
        return mediaAge;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getVertiserId() {
        return vertiserId;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }
}
