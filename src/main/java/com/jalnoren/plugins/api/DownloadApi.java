/*
 * Download contract: download one URL with an MD5 and an output path, a save variant with an
 * overwrite flag, and cancel by URL or all at once.
 */
package com.jalnoren.plugins.api;

/**
 * 下载插件接口
 */
public interface DownloadApi {
    void download(String downloadUrl, String md5, String outputPath);

    void cancel(String downloadUrl);

    void downloadAndSave(String downloadUrl, String fileName, String outputPath, boolean overwrite);

    void cancelAll();
}
