/*
 * Sends update checks to one of two update plugins, chosen again on each call.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.UpdateApi;
import com.jalnoren.listeners.AppUpdateListener;

/**
 * 应用更新插件桥接类
 * 提供应用版本检测和更新功能的调用接口
 */
public class UpdateBridge extends ModuleBridge {

    /**
     * 检查应用更新
     *
     * @param showUI 是否显示更新提示界面
     */
    public static void checkUpdate(boolean showUI) {
        // QihooUpdate is tried first and BaiduUpdateFor3D only when it is absent, so if both are
        // registered the first one handles the check. With neither registered, the call does
        // nothing and this class makes no listener callback.
        UpdateApi api = lookup("QihooUpdate");
        if (api == null) {
            api = lookup("BaiduUpdateFor3D");
        }
        if (api != null) {
            api.checkUpdate(showUI);
        }
    }

    /**
     * 检查应用更新并设置监听器
     *
     * @param client   客户端标识
     * @param type     版本类型
     * @param listener 更新监听器，用于接收更新检查结果回调
     */
    public static void checkUpdateWithListener(String client, int type, AppUpdateListener listener) {
        UpdateApi api = lookup("QihooUpdate");
        if (api == null) {
            api = lookup("BaiduUpdateFor3D");
        }
        if (api != null) {
            api.checkUpdateWithListener(client, type, listener);
        }
    }
}
