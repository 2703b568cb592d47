/*
 * Single readiness check for the camera, returned as a boolean.
 */
package com.jalnoren.plugins.api;

/**
 * 相机插件接口
 */
public interface CameraApi {
    boolean isCameraReady();
}
