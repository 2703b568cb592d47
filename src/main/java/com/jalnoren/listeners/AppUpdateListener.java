package com.jalnoren.listeners;

/**
 * 更新检查回调，由游戏实现
 */
public interface AppUpdateListener {
}
