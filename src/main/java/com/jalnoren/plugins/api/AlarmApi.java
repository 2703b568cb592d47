/*
 * Single call that sets an alarm from a time given as a string.
 */
package com.jalnoren.plugins.api;

/**
 * 闹钟插件接口
 */
public interface AlarmApi {
    void setAlarm(String time);
}
