package com.jalnoren.listeners;

/**
 * 分享结果回调，由游戏实现
 */
public interface ShareListener {
}
