/*
 * Forwards start, pause, reset and elapsed-time queries to the plugin registered as "Timer",
 * looking it up on each call, so no timer state is kept here. Without the plugin, the control
 * calls do nothing, getElapsed returns 0 and getElapsedText returns "0". Callers therefore cannot
 * tell an absent timer from one reading zero.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.TimerApi;

/**
 * 计时器插件桥接类
 * 提供计时器功能的调用接口
 */
public class TimerBridge extends ModuleBridge {

    /**
     * 开始计时
     */
    public static void start() {
        TimerApi api = lookup("Timer");
        if (api != null) {
            api.start();
        }
    }

    /**
     * 暂停计时
     */
    public static void pause() {
        TimerApi api = lookup("Timer");
        if (api != null) {
            api.pause();
        }
    }

    /**
     * 获取已经过的时间
     *
     * @return 已经过的时间，插件不存在时为0
     */
    public static int getElapsed() {
        TimerApi api = lookup("Timer");
        if (api == null) {
            return 0;
        }
        return api.getElapsed();
    }

    /**
     * 获取计时时间文本
     *
     * @return 计时时间字符串，插件不存在时为"0"
     */
    public static String getElapsedText() {
        TimerApi api = lookup("Timer");
        if (api == null) {
            return "0";
        }
        return api.getElapsedText();
    }

    /**
     * 重置计时器
     */
    public static void reset() {
        TimerApi api = lookup("Timer");
        if (api != null) {
            api.reset();
        }
    }
}
