/*
 * Hosts the game engine. On creation it registers itself as the current activity with both the
 * engine and the App singleton, then shows a plain FrameLayout. Each lifecycle callback, activity
 * result, permission result and finish is forwarded to the PluginManager singleton. On the way up
 * (create, start, resume) the framework call runs before the plugins. On the way down (pause,
 * stop, destroy, finish) the plugins run first, while the activity is still in its earlier state.
 * The static pay method hands an order to Billing and only logs the outcome.
 */
package com.ralbetec.jalnoren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.jalnoren.app.App;
import com.jalnoren.download.PluginManager;
import com.unity3d.player.UnityPlayer;

import billing.Billing;

/**
 * 游戏主 Activity —— 承载引擎画面，并把生命周期分发给插件
 */
public class EngineActivity extends Activity {

    private static final String TAG = "EngineActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are set before dispatchCreate, so they already point to this activity
        // while the plugins handle creation.
        UnityPlayer.currentActivity = this;
        App.getInstance().activity = this;
        // The engine draws into this view.
        setContentView(new FrameLayout(this));
        PluginManager.getInstance().dispatchCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginManager.getInstance().dispatchStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginManager.getInstance().dispatchResume();
    }

    @Override
    protected void onPause() {
        PluginManager.getInstance().dispatchPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        PluginManager.getInstance().dispatchStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PluginManager.getInstance().dispatchDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginManager.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PluginManager.getInstance().dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void finish() {
        PluginManager.getInstance().dispatchFinish();
        super.finish();
    }

    /**
     * 华为支付，由 PluginSystem.HuaweiPay 反射调用
     */
    public static void payHuawei(String appOrderId, String itemName, String appPrice, String gameUserID,
                                 String priKey, int versionCode) {
        // The result is only logged and not returned. The private key is passed on but left out of
        // the log line.
        boolean paid = Billing.pay(appOrderId, itemName, appPrice, gameUserID, priKey, versionCode);
        Log.i(TAG, "payHuawei " + appOrderId + " " + itemName + " " + appPrice + " paid=" + paid);
    }
}
