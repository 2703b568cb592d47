/*
 * One package entry in the list reply. file and updatetime come from the server, while fileName,
 * relativePath and folderPath are filled in locally. fileName has a setter but no getter, so it
 * can be written but not read through this class.
 */
package com.jalnoren.plugin.googlead.bean;

/**
 * 一个广告包：下载地址与更新时间，以及本地的文件名和目录
 */
public class JsonInfoBean {
    private String file;
    private String updatetime;
    private String fileName;
    private String relativePath;
    private String folderPath;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getUpdatetime() {
        return updatetime;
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
