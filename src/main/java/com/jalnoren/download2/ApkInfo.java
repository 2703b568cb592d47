/*
 * Holds one APK install job: the package name that identifies it, an optional version, the file
 * path that ApkInstaller fills in once it resolves the APK, and a listener for start and installed
 * events. Both constructors need only the package name, and the other fields stay null until set.
 */
package com.jalnoren.download2;

public class ApkInfo {

    /** 包名 */
    private String packageName;
    /** 版本号 */
    private String version;
    /** 文件路径 */
    private String filePath;
    /** 安装监听 */
    private ApkInfoListener listener;
    public ApkInfo(String packageName) {
        this.packageName = packageName;
    }

    public ApkInfo(String packageName,String version) {
        this.packageName = packageName;
        this.version= version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ApkInfoListener getListener() {
        return listener;
    }

    public void setListener(ApkInfoListener listener) {
        this.listener = listener;
    }
}
