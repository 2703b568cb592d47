/*
 * Callbacks reporting that a DownloadRequest has started, succeeded or failed.
 */
package com.jalnoren.download2;

public interface DownloadRequestListener {

    /** 开始下载 */
    void onStart(DownloadRequest request);

    /** 下载成功 */
    void onSuccess(DownloadRequest request);

    /** 下载失败 */
    void onFailure(DownloadRequest request);
}
