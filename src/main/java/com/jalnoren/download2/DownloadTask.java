/*
 * One download's description. The constructor derives the extension, target folder and base path
 * from its arguments and the URL, then creates the parent folder. The remaining public fields
 * carry progress, state and the worker for other code to fill.
 */
package com.jalnoren.download2;

import android.text.TextUtils;

import com.jalnoren.app.FilePaths;

import java.io.File;

/**
 * 下载任务。name 是本地路径（不含扩展名），下载中写入 name，完成后改名为 name + extension。
 */
public class DownloadTask {
    public String name;
    public String extension;
    public String url;
    public String packageName;
    public String checksum;
    public String filePath;
    public String extra;
    public int state;
    public int errorCode;
    public long downloadedBytes;
    public long totalBytes;
    public DownloadManager2.DownloadWorker worker;

    /**
     * @param key      任务 key（APK 为包名）；为空时取下载地址中的文件名
     * @param ext      扩展名（.xxx 或 xxx）；为空时取下载地址中文件名的后缀
     * @param url      下载地址
     * @param savePath 用于判断 APK 是否有效的路径
     * @param extra    保存目录（非 APK 任务）
     */
    public DownloadTask(String key, String ext, String url, String savePath, String extra) {
        this.url = url;
        this.extra = extra;
        // The name is whatever follows the last slash, query text included; a null URL gives "".
        String urlName = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int dot = urlName.lastIndexOf('.');
        if (!TextUtils.isEmpty(ext)) {
            // An extension containing a dot is kept as given; otherwise it is looked up by type,
            // and a null lookup becomes "" below.
            extension = ext.contains(".") ? ext : DownloadManager2.getExtensionForType(ext);
        } else {
            // Falls back to the URL name's suffix, dot included; for example, ".../a.png" gives
            // ".png".
            extension = dot < 0 ? "" : urlName.substring(dot);
        }
        if (extension == null) {
            extension = "";
        }
        boolean apk = DownloadManager2.EXT_APK.equals(extension);
        // APK tasks, and tasks with an empty extra, go to the APK directory. For example, key "k",
        // ext ".png" and extra "/x" give the name "/x/k".
        String folder = apk || TextUtils.isEmpty(extra) ? FilePaths.Dir.APK_DIR : extra;
        // With no key, the URL name without its suffix is used, so ".../a.png" with folder "/x"
        // gives "/x/a".
        name = folder + "/" + (!TextUtils.isEmpty(key) ? key : dot < 0 ? urlName : urlName.substring(0, dot));
        filePath = name;
        if (apk) {
            packageName = key;
        }
        // The folder is created up front, and the mkdirs result is not checked.
        new File(name).getParentFile().mkdirs();
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
