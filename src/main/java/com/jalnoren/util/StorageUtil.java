/*
 * Classifies a file path as app-private data, built-in external storage or other, and builds file
 * paths from directories defined in FilePaths without touching the disk.
 */
package com.jalnoren.util;

import android.os.Environment;

import com.jalnoren.app.App;
import com.jalnoren.app.FilePaths;

import org.apache.commons.lang.StringUtils;

public class StorageUtil {
    /**
     * 内置外部存储
     */
    public static final int STORAGE_MOUNTED = 17;
    /**
     * 内部存储
     */
    public static final int STORAGE_DATA = 18;
    /**
     * 其他类型
     */
    public static final int STORAGE_OTHER = 19;

    /**
     * 获取路径的储存状态：内部/内部外部
     * 19:其他类型
     * 18:内部
     * 17:内置外部存储
     */
    public static int getStorageType(String filePath) {
        String dataDir = Environment.getDataDirectory().getAbsolutePath();
        String cacheDir = Environment.getDownloadCacheDirectory().getAbsolutePath();
        String externalDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String[] split = StringUtils.split(filePath, "/");
        // This check runs first, so app-private "/data/data/..." and "/data/user/..." paths
        // return 18 even though they also contain the data directory.
        if ("data".equals(split[0]) && ("data".equals(split[1]) || "user".equals(split[1]))) {
            return STORAGE_DATA;
        } else if (!filePath.contains(dataDir) && !filePath.contains(cacheDir) && !filePath.contains(externalDir)) {
            return STORAGE_OTHER;
        } else {
            return STORAGE_MOUNTED;
        }
    }


    public static String getBaseDir() {
        return App.getInstance().useExternalStorage ? FilePaths.Dir.EXTERNAL_ROOT : FilePaths.Dir.INTERNAL_ROOT;
    }

    /**
     * For example, fileName "update" yields APK_DIR + "/update.apk"; the extension is added here,
     * so pass the name without it.
     */
    public static String getApkPath(String fileName) {
        return FilePaths.Dir.APK_DIR + "/" + fileName + ".apk";
    }

    public static String getImagePath(String fileName) {
        return FilePaths.Dir.IMAGE_DIR + "/" + fileName + ".png";
    }
}
