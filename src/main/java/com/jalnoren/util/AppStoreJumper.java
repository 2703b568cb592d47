package com.jalnoren.util;

import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;

/**
 * 应用市场跳转 —— 各渠道（A005、A016、A022、A023）都用系统中能打开 market:// 的应用市场
 */
public class AppStoreJumper {

    private static Intent marketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static boolean hasMarket() {
        return marketIntent("").resolveActivity(App.getInstance().getPackageManager()) != null;
    }

    public static boolean hasA005Market() {
        return hasMarket();
    }

    public static boolean hasA016Market() {
        return hasMarket();
    }

    public static boolean hasA023Market() {
        return hasMarket();
    }

    public static void openA005Market(String packageName) {
        openStore(packageName, "A005");
    }

    public static void openA016Market(String packageName) {
        openStore(packageName, "A016");
    }

    public static void openA022Market(String packageName) {
        openStore(packageName, "A022");
    }

    public static void openA023Market(String packageName) {
        openStore(packageName, "A023");
    }

    /**
     * @param source 来源标记，仅记录日志
     */
    public static void openStore(String packageName, String source) {
        LogUtil.log("openStore " + packageName + " from " + source);
        // There is no resolution check here, and startActivity throws ActivityNotFoundException
        // when no market app exists; the has…Market methods test for that case.
        App.getInstance().startActivity(marketIntent(packageName));
    }
}
