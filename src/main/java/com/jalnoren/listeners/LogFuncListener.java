package com.jalnoren.listeners;

/**
 * 日志插件的回调，由日志插件定义其调用
 */
public interface LogFuncListener {
}
