/*
 * Static helpers for APK files and installed apps. All of them use the App singleton, both for the
 * package manager and for starting activities. They check that an archive is valid, delete it,
 * hash it, read build flags and metadata, check whether a package is installed, launch it, and
 * open the system installer for a file path.
 */
package com.jalnoren.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalnoren.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 安装包与应用工具
 */
public class ApkFileUtil {

    public static boolean isValidApk(String path) {
        // The file must exist as a regular file and the package manager must be able to parse its
        // archive info; a missing path fails the isFile check.
        return new File(path).isFile()
                && App.getInstance().getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static void deleteApk(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 文件的 MD5（十六进制）；文件不存在时为 ""
     */
    public static String getChecksum(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                md5.update(buffer, 0, len);
            }
            // BigInteger with signum 1 reads the digest as unsigned, and %032x pads leading zeros,
            // so the 16-byte digest becomes exactly 32 hex characters.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 测试包（可调试的构建）
     */
    public static boolean isTestPackage() {
        return App.getInstance().isDebug;
    }

    /**
     * 无广告版本，由配置 isAdFree 决定
     */
    public static boolean isAdFree() {
        return App.getInstance().metaData.getBoolean("isAdFree");
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Only whether the lookup succeeds matters; the returned info is not used.
            App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动已安装的应用；第二个参数调用方总传 false，这里不使用
     */
    public static void launchApp(String packageName, boolean flag) {
        Intent intent = App.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is not installed, or has no launcher activity, gives a null intent, and
        // the call does nothing.
        if (intent == null) {
            return;
        }
        // NEW_TASK is needed because the Application context, not an Activity, starts the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    public static void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }
}
