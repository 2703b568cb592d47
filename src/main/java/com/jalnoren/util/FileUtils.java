/*
 * Helpers for deleting files and checking that they exist; the results of delete are ignored, so
 * failures are silent.
 */
package com.jalnoren.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * 相对于存储根目录的路径是否存在
     */
    public static boolean exists(String relativePath) {
        // The base directory string and relativePath are joined as they are, with no separator
        // added.
        return new File(StorageUtil.getBaseDir() + relativePath).exists();
    }

    public static void deleteFolder(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain file, which ends the recursion. Children are deleted
        // first because a directory must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
