package com.jalnoren.download2;

/**
 * Callbacks from ApkInstaller. onStart runs before the install screen opens.
 */
public interface ApkInfoListener {

    /**
     * 安装完成
     *
     * @param apkInfo 安装任务
     */
    void onInstalled(ApkInfo apkInfo);

    /**
     * 安装开始
     *
     * @param apkInfo 安装任务
     */
    void onStart(ApkInfo apkInfo);
}
