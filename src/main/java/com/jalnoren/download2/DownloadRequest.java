/*
 * Describes one file download: source url, save path, file name, an optional checksum and an
 * optional listener. Four constructors cover the combinations of checksum and listener, and any
 * field not given stays null.
 */
package com.jalnoren.download2;

import android.text.TextUtils;

public class DownloadRequest {

    /** 文件下载地址 */
    private String url;

    /** 文件保存路径 */
    private String filePath;

    /** 文件名 */
    private String fileName;

    /** 下载文件校验值 */
    private String checksum;

    /** 下载状态监听 */
    private DownloadRequestListener listener;

    public DownloadRequest(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public DownloadRequest(String url, String filePath, String fileName, String checksum) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.checksum = checksum;
    }

    public DownloadRequest(String url, String filePath, String fileName,
                           DownloadRequestListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.listener = listener;
    }

    public DownloadRequest(String url, String filePath, String fileName, String checksum,
                           DownloadRequestListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
        this.checksum = checksum;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public DownloadRequestListener getListener() {
        return listener;
    }

    public void setListener(DownloadRequestListener listener) {
        this.listener = listener;
    }

    /** 信息是否完整 */
    public boolean isValid() {
        // checksum and listener are optional. A null or empty url, fileName or filePath makes the
        // request invalid.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadRequest) {
            DownloadRequest request = (DownloadRequest) obj;
            // Equality depends only on filePath, so requests with different urls or file names
            // that share a path are equal. Two null paths also compare equal under
            // TextUtils.equals.
            return TextUtils.equals(filePath, request.getFilePath());
        }
        // null or any object that is not a DownloadRequest gives false.
        return false;
    }
}
