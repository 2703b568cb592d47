/*
 * Timer contract: start, pause, reset, and read the elapsed time as an int or as text.
 */
package com.jalnoren.plugins.api;

/**
 * 计时插件接口
 */
public interface TimerApi {
    void start();

    void pause();

    int getElapsed();

    String getElapsedText();

    void reset();
}
