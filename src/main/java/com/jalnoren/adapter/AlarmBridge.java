/*
 * Passes the time string unchanged to the "Alarm" plugin; without that plugin the call is silently
 * ignored.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.AlarmApi;

/**
 * 闹钟插件桥接类
 * 提供设置闹钟功能的调用接口
 */
public class AlarmBridge extends ModuleBridge {

    /**
     * 设置闹钟
     *
     * @param time 闹钟时间参数
     */
    public static void setAlarm(String time) {
        AlarmApi api = lookup("Alarm");
        if (api != null) {
            api.setAlarm(time);
        }
    }
}
