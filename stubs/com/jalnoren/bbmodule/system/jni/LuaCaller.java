package com.jalnoren.bbmodule.system.jni;

import android.util.Log;

/**
 * Stand-in for the engine's Lua bridge (JNI in the game): logs each call it receives.
 */
public class LuaCaller {

    public static void callLuaFunction(int fnId) {
        Log.i("LuaCaller", "callLuaFunction(" + fnId + ")");
    }

    public static void callLuaFunction(int fnId, String args) {
        Log.i("LuaCaller", "callLuaFunction(" + fnId + ", " + args + ")");
    }

    public static void callGlobalLuaFunction(String eventName) {
        Log.i("LuaCaller", "callGlobalLuaFunction(" + eventName + ")");
    }
}
