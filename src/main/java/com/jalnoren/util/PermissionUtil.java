/*
 * Checks and requests runtime permissions through the app singleton, treating every permission as
 * granted below API 23 (M), where permissions are granted at install time.
 */
package com.jalnoren.util;

import android.content.pm.PackageManager;
import android.os.Build;

import com.jalnoren.app.App;

public class PermissionUtil {
    /**
     * 判断程序是否拥有给定的权限，如果程序运行sdk版本小于23，则不需要判断
     *
     * @param permissionName 要判断的权限名称
     */
    public static boolean hasPermission(String permissionName){
        // checkSelfPermission exists only from API 23, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int checkSelfPermission = App.getInstance()
                    .checkSelfPermission(permissionName);
            return checkSelfPermission == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 若给定的权限没有获得授权，则向用户请求授权。
     * 若SDK版本小于23，则不需要判断权限。
     *
     * @param permissionName 要申请的权限名称
     * @param permissionRequestCode 权限申请结果回调时的requestCode
     */
    public static void requestPermission(String permissionName, int permissionRequestCode) {
        if  (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            // Asks only when the permission is not yet granted; the user's answer comes back to
            // the activity's permission-result callback with permissionRequestCode, so callers
            // must handle it there.
            if (!hasPermission(permissionName)){
                //如果没有得到授权则请求授权，否则不做操作
                App.getInstance().activity.requestPermissions(
                        new String[]{permissionName},
                        permissionRequestCode);
            }
        }
    }
}
