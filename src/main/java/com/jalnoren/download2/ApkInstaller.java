/*
 * Opens the system package installer for APK files and reports back through each job's
 * ApkInfoListener. The single instance is created on the first getInstance() call and registers
 * InstallReceiver with the application context. Each install method resolves a file path and
 * checks that the file is a non-empty regular file. It then records the ApkInfo in apkInfos under
 * its package name, fires onStart and opens the installer screen. When a package-added broadcast
 * arrives, the receiver looks up that package, fires onInstalled and passes the APK path to
 * ApkFileUtil.deleteApk.
 */
package com.jalnoren.download2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.util.StorageUtil;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ApkInstaller {

    /**
     * Jobs waiting for an install broadcast, keyed by package name. A second install of the same
     * package replaces the earlier entry, so only the latest listener hears onInstalled.
     */
    private Map<String, ApkInfo> apkInfos = new HashMap<>();
    private InstallReceiver installReceiver;

    private ApkInstaller() {
        // Matches MEDIA_MOUNTED and PACKAGE_ADDED, and addDataScheme("package") limits it to
        // intents whose data uses the package: scheme, which getPackageNameFromIntent strips.
        IntentFilter installFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        installFilter.addDataScheme("package");
        if (installReceiver == null) {
            installReceiver = new InstallReceiver();
        }
        // Registered on the application context; since the holder creates one instance, this
        // registration runs once per process.
        App.getInstance().registerReceiver(installReceiver, installFilter);
    }

    /**
     * 静态内部类实现单例
     */
    private static class InstanceHolder {
        /**
         * The JVM initializes InstanceHolder only on the first getInstance() call, so the receiver
         * is registered lazily and without explicit locking.
         */
        private static final ApkInstaller INSTANCE = new ApkInstaller();
    }

    public static ApkInstaller getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 根据包名安装APK
     *
     * @param packageApkName 包名
     * @return 是否已启动安装界面
     */
    public boolean installByPackageName(String packageApkName) {
        // The ApkInfo is bare, with no listener or version, so only the file check and the
        // installer launch apply; this returns false if the APK is missing or empty.
        return installApk(new ApkInfo(packageApkName));
    }

    /**
     * 安装下载目录中的 apk
     *
     * @param apkInfo 安装任务
     */
    public boolean installApk(ApkInfo apkInfo) {
        boolean isPower = false;
        // The path is stored on apkInfo so the receiver can delete the same file after
        // installation.
        String filePath = StorageUtil.getApkPath(apkInfo.getPackageName());
        apkInfo.setFilePath(filePath);
        File file = new File(filePath);
        LogUtil.info("file.length() = " + file.length());
        LogUtil.info("!file.exists() = " + !file.exists());
        LogUtil.info("file.isFile() = " + file.isFile());
        // length() is 0 for a missing file, so a missing or empty APK returns false without
        // recording the job or calling onStart.
        if (file.length() > 0 && file.exists() && file.isFile()) {
            // The job is recorded before the installer opens, so a quick PACKAGE_ADDED broadcast
            // still finds it.
            apkInfos.put(apkInfo.getPackageName(), apkInfo);
            if (apkInfo.getListener() != null) {
                apkInfo.getListener().onStart(apkInfo);
            }
            isPower = startInstallActivity(App.getInstance(), filePath);

        }
        return isPower;
    }

    /**
     * 根据文件地址安装APK
     *
     * @param path    APK文件地址
     * @param apkInfo 安装任务
     * @return 是否已启动安装界面
     */
    public boolean installFromPath(String path, ApkInfo apkInfo) {
        boolean isPower = false;
        File file = new File(path);
        if (file.length() > 0 && file.exists() && file.isFile()) {
            apkInfos.put(apkInfo.getPackageName(), apkInfo);
            if (apkInfo.getListener() != null) {
                apkInfo.getListener().onStart(apkInfo);
            }
            isPower = startInstallActivity(App.getInstance(), path);
        }
        return isPower;
    }

    /**
     * 安装手机外存中的APP
     *
     * @param apkInfo APP安装任务
     * @return 是否已启动安装界面
     */
    public boolean installFromExternal(ApkInfo apkInfo) {
        boolean isPower = false;
        // Example: package demo.app resolves to the app's external apks directory plus
        // /demo.app.apk.
        String filePath = App.getInstance().getExternalFilesDir("apks") + "/" + apkInfo.getPackageName() + ".apk";
        apkInfo.setFilePath(filePath);
        File file = new File(filePath);
        if (file.length() > 0 && file.exists() && file.isFile()) {
            apkInfos.put(apkInfo.getPackageName(), apkInfo);
            if (apkInfo.getListener() != null) {
                apkInfo.getListener().onStart(apkInfo);
            }
            isPower = startInstallActivity(App.getInstance(), filePath);
        }
        return isPower;
    }

    /**
     * 安装的跳转界面
     */
    private boolean startInstallActivity(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(filePath);
        boolean isPower = false;
        // Checked again here, so every caller gets false instead of an installer launch for a
        // missing file.
        if (apkFile.length() > 0
                && apkFile.exists() && apkFile.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is required because callers pass the application context, not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            isPower = true;
        }
        return isPower;
    }

    /**
     * 从安装intent中解析安装的apk包名
     */
    private String getPackageNameFromIntent(Intent intent) {
        // A data string such as package:demo.app yields demo.app, the key used in apkInfos.
        return intent.getDataString().replace("package:", "");
    }

    private class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String packageName = getPackageNameFromIntent(intent);
                if (apkInfos != null) {
                    // A broadcast for a package without a recorded job ends in the catch block
                    // below, which only logs.
                    ApkInfo apkInfo = apkInfos.get(packageName);
                    if (apkInfo.getListener() != null) {
                        apkInfo.getListener().onInstalled(apkInfo);
                    }
                    File file = new File(apkInfo.getFilePath());
                    // The APK is handed to deleteApk only if it still exists and is non-empty.
                    if (file.length() > 0 && file.exists() && file.isFile()) {
                        ApkFileUtil.deleteApk(file.getPath());
                    }
                }
            } catch (Exception e) {
                LogUtil.info("ApkInstallReceiver error");
            }
        }
    }
}
