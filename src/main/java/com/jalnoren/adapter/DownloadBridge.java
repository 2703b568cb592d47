package com.jalnoren.adapter;

import com.jalnoren.plugins.api.DownloadApi;

/**
 * 下载插件桥接类
 * 提供文件下载功能的调用接口
 */
public class DownloadBridge extends ModuleBridge {

    /**
     * 下载文件
     *
     * @param downloadUrl 下载链接地址
     * @param md5         文件的MD5验证码
     * @param outputPath  输出文件的保存路径
     */
    public static void download(String downloadUrl, String md5, String outputPath) {
        // Without the Download plugin the file is never fetched and no error reaches the caller.
        DownloadApi api = lookup("Download");
        if (api != null) {
            api.download(downloadUrl, md5, outputPath);
        }
    }

    /**
     * 取消指定文件的下载任务
     *
     * @param downloadUrl 要取消下载的文件链接地址
     */
    public static void cancel(String downloadUrl) {
        DownloadApi api = lookup("Download");
        if (api != null) {
            // Takes the download URL, not a file name or output path.
            api.cancel(downloadUrl);
        }
    }

    /**
     * 下载并保存文件
     *
     * @param downloadUrl 下载链接地址
     * @param fileName    下载文件的文件名
     * @param outputPath  输出文件的保存路径
     * @param overwrite   是否覆盖已存在的文件
     */
    public static void downloadAndSave(String downloadUrl, String fileName, String outputPath, boolean overwrite) {
        DownloadApi api = lookup("Download");
        if (api != null) {
            api.downloadAndSave(downloadUrl, fileName, outputPath, overwrite);
        }
    }

    /**
     * 取消所有下载任务
     */
    public static void cancelAll() {
        DownloadApi api = lookup("Download");
        if (api != null) {
            // Does nothing when the plugin is absent, like every other method here.
            api.cancelAll();
        }
    }
}
