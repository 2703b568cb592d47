/*
 * Declares start, stop, resume and pause callbacks through which implementers react to their
 * owner's lifecycle.
 */
package com.jalnoren.lifecycle;

/**
 * 生命周期接口
 */
public interface Lifecycle {
    void onStart();

    void onStop();

    void onResume();

    void onPause();
}
