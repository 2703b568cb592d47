/*
 * Application subclass that holds process-wide state, reached through the static getInstance():
 * manifest meta-data, channel, version, debug flag, screen metrics and feature flags. onCreate
 * fills these fields in a fixed order, reading meta-data before appId and is3D are looked up. The
 * sender and the managers start only after every field is set. The design-size getters swap width
 * and height to follow the current orientation.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.jalnoren.device.AppInfo;
import com.jalnoren.device.ScreenInfo;
import com.jalnoren.download.ConfigManager;
import com.jalnoren.download.DefaultAdDataManager;
import com.jalnoren.download.ShareKeyManager;
import com.jalnoren.umeng.AdSender;
import com.jalnoren.util.UIUtil;

/**
 * 应用基类 —— 保存全局的应用信息、配置与屏幕信息
 */
public class App extends Application {

    /**
     * Set in the constructor, so getInstance() works before onCreate runs, but the fields filled
     * in onCreate keep their defaults until then.
     */
    private static App instance;

    /**
     * Main-looper handler, created in onCreate and null before it.
     */
    public static Handler handler;
    /**
     * Taken in onCreate, which runs on the main thread, so this is the main thread's id.
     */
    public static int mainThreadId;
    public static boolean useSharedConfig;

    /**
     * 当前的游戏 Activity
     */
    public Activity activity;
    /**
     * 清单文件中的 meta-data 配置
     */
    public Bundle metaData = new Bundle();

    public String channel = "";
    public String appKey = "";
    public String appId = "";
    public String versionName;
    public boolean isDebug;
    public boolean is3D;

    public boolean bannerPending;
    public boolean bannerEnabled;
    public boolean bannerDisabled;
    public boolean useFixedAdType;
    public boolean verticalEnabled;
    public boolean resourceLoaded;
    public boolean useExternalStorage;

    public ScreenInfo screenInfo;
    public int screenWidth;
    public int screenHeight;
    public float screenRatio;
    public float scaleFactor;
    public boolean isScreenSwapped;

    public App() {
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
        // Must come before the appId and is3D reads below. Without meta-data these fall back to ""
        // and false from the empty default Bundle.
        readMetaData();
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        AppInfo appInfo = new AppInfo(this);
        // A null channel is stored as "", so readers never see null here.
        channel = appInfo.getChannel() == null ? "" : appInfo.getChannel();
        appKey = appInfo.getPackageName();
        versionName = appInfo.getVersionName();
        appId = metaData.getString("appId", "");
        is3D = metaData.getBoolean("is3D");
        // Checked once at startup; mounting or removing storage later does not change this flag.
        useExternalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());

        screenInfo = new ScreenInfo(this);
        screenWidth = screenInfo.getScreenWidth();
        screenHeight = screenInfo.getScreenHeight();
        screenRatio = screenInfo.getAspectRatio();
        scaleFactor = screenInfo.getScale();
        // Swapped means the device was not in portrait when the app was created.
        isScreenSwapped = !UIUtil.isPortrait();

        AdSender.getInstance().init();
        ConfigManager.getInstance().refresh();
        ShareKeyManager.getInstance().fetchShareKey();
        DefaultAdDataManager.getInstance().loadDefaultData();
    }

    private void readMetaData() {
        try {
            // If the lookup throws NameNotFoundException, or the app has no meta-data, the empty
            // default Bundle stays in place.
            Bundle data = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (data != null) {
                metaData = data;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前方向的屏幕宽度（设计单位）
     */
    public int getScreenWidth() {
        // In landscape the design height is returned as the width; for example, with a design
        // width of 720 and height of 1280, landscape gives 1280.
        return UIUtil.isPortrait() ? screenInfo.getDesignWidth() : screenInfo.getDesignHeight();
    }

    /**
     * 当前方向的屏幕高度（设计单位）
     */
    public int getScreenHeight() {
        // Mirror of getScreenWidth: in landscape the design width is returned as the height.
        return UIUtil.isPortrait() ? screenInfo.getDesignHeight() : screenInfo.getDesignWidth();
    }

    /**
     * 设计 X 偏移量（多余的宽度）
     */
    public int getExtraWidth() {
        return screenInfo.getDesignOffsetX();
    }

    /**
     * 设计 Y 偏移量（多余的高度）
     */
    public int getExtraHeight() {
        return screenInfo.getDesignOffsetY();
    }
}
