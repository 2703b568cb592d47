/*
 * Reports whether this app's process is out of the foreground, finding it by package name.
 */
package com.jalnoren.stats;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 应用是否在后台
 */
class BackgroundChecker {
    static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // With no process list or no matching process, the app counts as foreground and false is
        // returned.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                // Any importance other than foreground, such as visible or service, counts as
                // background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
