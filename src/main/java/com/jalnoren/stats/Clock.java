/*
 * Integer division drops the milliseconds, so 1,999 ms gives 1 second.
 */
package com.jalnoren.stats;

/**
 * 统计用的时钟，单位为秒
 */
class Clock {
    static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
