/*
 * Log contract: log a message or an array of values, log a named event with a type, and register a
 * LogFuncListener by name.
 */
package com.jalnoren.plugins.interfaces;

import com.jalnoren.listeners.LogFuncListener;

/**
 * 日志插件接口
 */
public interface LogApi {
    void logValues(String[] values);

    void log(String msg);

    void logEvent(String name, String str, int type);

    void registerLogListener(String name, LogFuncListener listener);
}
