package com.jalnoren.adapter;

import com.jalnoren.plugins.api.CameraApi;

/**
 * 相机插件桥接类
 * 提供相机操作功能的调用接口，除isCameraReady外均为空实现
 */
public class CameraBridge extends ModuleBridge {

    /**
     * 检查相机是否准备就绪
     *
     * @return 相机是否准备就绪
     */
    public static boolean isCameraReady() {
        // Only this method consults the Camera plugin; the rest return fixed values or do nothing,
        // whatever is registered.
        CameraApi api = lookup("Camera");
        if (api != null) {
            return api.isCameraReady();
        }
        return false;
    }

    /**
     * 检查相机是否正在预览（固定返回false）
     *
     * @return 相机是否正在预览
     */
    public static boolean isPreviewing() {
        return false;
    }

    /**
     * 设置相机变焦（无操作）
     *
     * @param percent 变焦百分比
     */
    public static void setZoom(int percent) {
    }

    /**
     * 获取相机设备数量（固定返回1）
     *
     * @return 相机数量
     */
    public static int getCameraCount() {
        // Always 1, even when isCameraReady is false because no plugin exists.
        return 1;
    }

    /**
     * 检查相机闪光灯是否打开（固定返回false）
     *
     * @return 闪光灯是否打开
     */
    public static boolean isFlashOn() {
        return false;
    }

    /**
     * 设置相机对焦（无操作）
     *
     * @param value 对焦值
     */
    public static void setFocus(int value) {
    }

    /**
     * 释放相机资源（无操作）
     */
    public static void release() {
    }

    /**
     * 启动相机预览（无操作）
     */
    public static void startPreview() {
    }
}
