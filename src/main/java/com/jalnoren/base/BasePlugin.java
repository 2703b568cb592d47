/*
 * Base for plugins: every hook has an empty default, so a subclass overrides only what it needs.
 * Four hooks come from the Lifecycle interface. The others, covering key setup, create, destroy,
 * scenes, activity and permission results, and finish, are reached only through this type.
 */
package com.jalnoren.base;

import android.content.Intent;

import com.jalnoren.lifecycle.Lifecycle;

/**
 * 插件基类 —— 由 PluginManager 反射创建并分发生命周期，子类按需覆盖
 */
public abstract class BasePlugin implements Lifecycle {

    public void onKeyChainInit() {
    }

    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onWelcomeScene() {
    }

    public void onGameplayScene() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onFinish() {
    }
}
