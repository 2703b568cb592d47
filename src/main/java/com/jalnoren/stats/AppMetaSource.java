/*
 * Builds a new AppMeta on each call from AiolosConfig's current key and channel plus AppInfo, so a
 * key set through setAppKey shows up at once.
 */
package com.jalnoren.stats;

/**
 * 由统计配置的 appKey、渠道与 AppInfo 构建应用元数据
 */
class AppMetaSource {
    private static final AppMetaSource INSTANCE = new AppMetaSource();

    static AppMetaSource getInstance() {
        return INSTANCE;
    }

    AppMeta getAppMeta() {
        AiolosConfig config = AiolosConfig.getInstance();
        return new AppMeta(config.getAppKey(), AppInfo.packageName, AppInfo.versionName, config.getChannel());
    }
}
