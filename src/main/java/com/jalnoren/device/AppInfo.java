/*
 * Collects the app's channel, version name, version code and a normalized package name once, at
 * construction, and exposes them through getters.
 */
package com.jalnoren.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;

/**
 * 获取应用相关信息
 */
public class AppInfo {

    private String channel;
    private String versionName;
    private int versionCode;
    private String packageName;

    public AppInfo(Context context) {
        // Read from the application meta-data held by App, so App.getInstance() must already be
        // set up when this constructor runs.
        channel = App.getInstance().metaData.getString("UMENG_CHANNEL");
        packageName = resolvePackageName(context);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionName stays null and versionCode stays 0.
            e.printStackTrace();
        }
    }

    public String getChannel() {
        return channel;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取处理后的整个游戏包名
     *
     * @param context 应用上下文
     * @return 处理后的整个游戏包名
     */
    private String resolvePackageName(Context context) {
        String result;
        result = context.getPackageName();
        // Only a name ending in this suffix is changed; indexOf cuts at the first occurrence, so
        // an earlier copy of the same text would shorten the name further.
        if (result.endsWith(".huawei")) {
            result = result.substring(0, result.indexOf(".huawei"));
        }
        return result;
    }

}
