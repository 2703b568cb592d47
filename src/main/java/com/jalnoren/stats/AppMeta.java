/*
 * Immutable set of app key, package name, version name and channel, fixed at construction;
 * AppMetaSource builds a new one each time.
 */
package com.jalnoren.stats;

/**
 * 应用元数据
 */
class AppMeta {
    private final String appKey;
    private final String packageName;
    private final String versionName;
    private final String channel;

    AppMeta(String appKey, String packageName, String versionName, String channel) {
        this.appKey = appKey;
        this.packageName = packageName;
        this.versionName = versionName;
        this.channel = channel;
    }

    String getAppKey() {
        return appKey;
    }

    String getPackageName() {
        return packageName;
    }

    String getVersionName() {
        return versionName;
    }

    String getChannel() {
        return channel;
    }
}
