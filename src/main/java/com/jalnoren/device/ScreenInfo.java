/*
 * Measures the physical screen once at construction and works out how a fixed 1080x1920 portrait
 * design fits on it. measureScreen must run before computeLayout, because computeLayout reads the
 * width and height that measureScreen stores. scale is the smaller of the two axis ratios, so the
 * whole design fits on screen. The spare space is split evenly into offsets, both in screen pixels
 * and in design units.
 */
package com.jalnoren.device;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jalnoren.util.UIUtil;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {

    /**
     * 设计宽度
     */
    private static final int DESIGN_WIDTH = 1080;
    /**
     * 设计高度
     */
    private static final int DESIGN_HEIGHT = 1920;
    /**
     * 设计高宽比
     */
    private static final float DESIGN_ASPECT_RATIO = DESIGN_HEIGHT * 1f / DESIGN_WIDTH;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 屏幕高度
     */
    private int screenHeight;
    /**
     * 屏幕高宽比
     */
    private float aspectRatio;
    /**
     * dp 比例，相对于 160dpi 而言
     */
    private float density;
    /**
     * 缩放比例
     */
    private float scale;
    /**
     * 三倍缩放比例
     */
    private float tripleScale;
    /**
     * 缩放后的游戏宽度
     */
    private int scaledWidth;
    /**
     * 缩放后的游戏高度
     */
    private int scaledHeight;
    /**
     * 缩放后的 Y 偏移量
     */
    private int offsetY;
    /**
     * 缩放后的 X 偏移量
     */
    private int offsetX;
    /**
     * 设计宽度
     */
    private int designWidth;
    /**
     * 设计高度
     */
    private int designHeight;
    /**
     * 设计 X 偏移量（多余的宽度）
     */
    private int designOffsetX;
    /**
     * 设计 Y 偏移量（多余的高度）
     */
    private int designOffsetY;

    public ScreenInfo(Context context) {
        measureScreen(context);
        computeLayout();
    }

    /**
     * 测量屏幕参数
     *
     * @param context 应用上下文
     */
    private void measureScreen(Context context) {
        // 根据系统版本不同使用不同的方式获取屏幕宽高以及 dp 缩放比例
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // getRealMetrics reports the full display size including system decorations, unlike
            // getSize in the older branch, which leaves them out.
            display.getRealMetrics(metrics);
            screenHeight = metrics.heightPixels;
            screenWidth = metrics.widthPixels;
            density = metrics.density;
        } else {
            Point size = new Point();
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getSize(size);
            screenHeight = size.y;
            screenWidth = size.x;
            // Below API 17 the density comes from UIUtil's Resources rather than from the display
            // being measured.
            density = UIUtil.getResources().getDisplayMetrics().density;
        }
        // 确保屏幕宽＜高
        if (screenHeight < screenWidth) {
            // The swap keeps the values portrait: a landscape 2340x1080 reading is stored as width
            // 1080 and height 2340.
            int temp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = temp;
        }
        // 屏幕高宽比
        aspectRatio = screenHeight * 1f / screenWidth;
    }

    /**
     * 计算布局参数
     */
    private void computeLayout() {
        // 缩放比例
        scale = Math.min(screenHeight * 1f / DESIGN_HEIGHT, screenWidth * 1f / DESIGN_WIDTH);
        // 三倍缩放
        tripleScale = scale * 3;
        // 缩放后的游戏宽度
        scaledWidth = (int) (DESIGN_WIDTH * scale);
        // 缩放后的游戏高度
        scaledHeight = (int) (DESIGN_HEIGHT * scale);
        // 缩放后的 X 偏移量
        offsetX = screenWidth - scaledWidth >> 1;
        // 缩放后的 Y 偏移量
        offsetY = screenHeight - scaledHeight >> 1;
        // 基于设计版本的宽度高度计算
        // 设计宽高（超出放大至足够显示）
        designHeight = (int) (screenHeight / scale);
        // Worked example for a 1080x2340 screen: scale = min(2340/1920, 1080/1080) = 1.0, so the
        // scaled size is 1080x1920, offsetX is 0 and offsetY is (2340-1920)>>1 = 210. The design
        // size is then 1080x2340 with designOffsetY 210. A shift binds more loosely than
        // subtraction, so each offset is (a - b) >> 1, half the spare space.
        designWidth = (int) (screenWidth / scale);
        // 设计 X 偏移量
        designOffsetX = designWidth - DESIGN_WIDTH >> 1;
        // 设计 Y 偏移量
        designOffsetY = designHeight - DESIGN_HEIGHT >> 1;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Changes only this field; aspectRatio and every value set in computeLayout keep their
     * constructor values.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public int getDesignOffsetX() {
        return designOffsetX;
    }

    public int getDesignOffsetY() {
        return designOffsetY;
    }

    public float getScale() {
        return scale;
    }

    public float getTripleScale() {
        return tripleScale;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * This is the constant 1920/1080, about 1.78, whatever the screen.
     */
    public float getDesignAspectRatio() {
        return DESIGN_ASPECT_RATIO;
    }

}
