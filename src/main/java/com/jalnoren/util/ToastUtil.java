/*
 * Shows a short toast with the App context, passing the Toast call to
 * UIUtil.runOnMainThreadOrPost.
 */
package com.jalnoren.util;

import android.widget.Toast;

import com.jalnoren.app.App;

/**
 * 提示工具
 */
public class ToastUtil {

    public static void show(final String msg) {
        UIUtil.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
