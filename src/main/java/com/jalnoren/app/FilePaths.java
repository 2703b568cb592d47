/*
 * Directory paths computed once, when Dir is first used. INTERNAL_ROOT calls App.getInstance(), so
 * the App must already exist at that point or class initialisation fails.
 */
package com.jalnoren.app;

import android.os.Environment;

/**
 * 文件路径
 */
public class FilePaths {

    public static class Dir {
        public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
        public static final String INTERNAL_ROOT = App.getInstance().getFilesDir().getAbsolutePath();
        /** 系统下载管理器只写入标准目录，所以 APK 放在 Download 目录下 */
        public static final String APK_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/com.ralbetec.jalnoren/apks";
        /**
         * Images go under the external storage root, not under the Download directory.
         */
        public static final String IMAGE_DIR = EXTERNAL_ROOT + "/com.ralbetec.jalnoren/images";
    }
}
