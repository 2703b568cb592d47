/*
 * Update check contract: either with a UI flag, or with a client, a type and an AppUpdateListener.
 */
package com.jalnoren.plugins.api;

import com.jalnoren.listeners.AppUpdateListener;

/**
 * 更新插件接口
 */
public interface UpdateApi {
    void checkUpdate(boolean showUI);

    void checkUpdateWithListener(String client, int type, AppUpdateListener listener);
}
