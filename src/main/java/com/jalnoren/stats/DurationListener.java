/*
 * Callback interface that hands a new session the cached total usage time, in seconds.
 */
package com.jalnoren.stats;

/**
 * 新会话开始时收到上次缓存的累计使用时长（秒）
 */
interface DurationListener {
    void onDuration(long duration);
}
