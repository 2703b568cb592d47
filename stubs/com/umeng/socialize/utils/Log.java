package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng share SDK's log helper, handing on to android.util.Log.
 */
public class Log {
    public static void e(String msg) {
        android.util.Log.e("umengsocial", msg);
    }
}
