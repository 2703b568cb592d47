/*
 * Base screen for YouTube playback. onCreate sets the layout and then calls the subclass steps in
 * a fixed order. Player init results go to onPlayerInitialized, or to retryInit on failure. The
 * helpers size views in design units times the app's scaleFactor, truncated to whole pixels, and
 * keep the window in immersive full screen.
 */
package com.jalnoren.plugin.youtube.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.jalnoren.app.App;

/**
 * YouTube 播放界面的基类：建立界面、按设计尺寸布局（设计单位乘以应用的缩放比例）、接收播放器初始化结果
 */
public abstract class BBYouTubeAct extends Activity implements YouTubePlayer.OnInitializedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set first so that initViews can find views; updateLayout then sizes them, and
        // bindListeners attaches handlers last.
        setContentView(getLayoutId());
        initViews();
        updateLayout();
        bindListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void updateLayout();

    protected abstract void bindListeners();

    protected abstract void retryInit();

    protected abstract void onPlayerInitialized(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored);

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        onPlayerInitialized(provider, player, wasRestored);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Every failure goes to retryInit, and the failure result is not inspected.
        retryInit();
    }

    /**
     * 定时检查：保持全屏沉浸显示
     */
    protected void periodicCheck() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static int scale(float value) {
        // Truncates: 101 at a factor of 1.5 gives 151.5, then 151.
        return (int) (value * App.getInstance().scaleFactor);
    }

    private static ViewGroup.MarginLayoutParams params(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no params, or with params that lack margins, gets new MarginLayoutParams;
        // the view itself changes only when setLayoutParams is called.
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            params = new ViewGroup.MarginLayoutParams(params);
        }
        return (ViewGroup.MarginLayoutParams) params;
    }

    /**
     * 设置宽高（设计单位）；0 表示保持原值。外边距清零（全屏时从左上角铺满）
     */
    protected void setViewSize(View view, float width, float height) {
        ViewGroup.MarginLayoutParams params = params(view);
        params.setMargins(0, 0, 0, 0);
        // For example, width 200 and height 0 at factor 2 set the width to 400 and leave the
        // height unchanged.
        if (width != 0) {
            params.width = scale(width);
        }
        if (height != 0) {
            params.height = scale(height);
        }
        view.setLayoutParams(params);
    }

    /**
     * 设置宽高与四边外边距（设计单位）；宽高为 0 表示保持原值
     */
    protected void setViewLayout(View view, float width, float height, float left, float top, float right, float bottom) {
        // setViewSize zeroes the margins and applies the params first, so the margins set after it
        // are the ones that stay.
        setViewSize(view, width, height);
        // Reading the params again returns the MarginLayoutParams that setViewSize just applied.
        ViewGroup.MarginLayoutParams params = params(view);
        params.setMargins(scale(left), scale(top), scale(right), scale(bottom));
        view.setLayoutParams(params);
    }

    /**
     * 单行显示，超过 ems 个字时以省略号结尾
     */
    protected void limitText(TextView textView, int ems) {
        textView.setSingleLine(true);
        textView.setMaxEms(ems);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
