/*
 * Forwards calls by reflection to the class named in CLASS_NAME. Each method loads that class
 * through ReflectUtil and invokes a method of the given name with its arguments boxed into an
 * Object array. The class is loaded again on every call. Any failure is caught and printed to
 * standard error with a stack trace, and is not reported to the caller.
 */
package com.jalnoren.config;

import com.jalnoren.util.ReflectUtil;

public class LuaCaller {

    private static final String CLASS_NAME = "com.jalnoren.bbmodule.system.jni.LuaCaller";

    /**
     * The call is fire-and-forget: nothing is returned, so a caller cannot learn whether the
     * target method ran.
     */
    public static void callLuaFunctionById(final int fnId) {
        try {
            Class clazz = ReflectUtil.loadClass(CLASS_NAME);
            ReflectUtil.invokeMethod(clazz, "callLuaFunction", new Object[]{Integer.valueOf(fnId)});
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("[LuaCaller]callLuaFunction(final int fnId) reflect fail!");
        }
    }

    /**
     * This targets the same method name as callLuaFunctionById. Only the argument count, two
     * instead of one, tells the two calls apart.
     */
    public static void callLuaFunctionWithArgs(final int fnId, String args) {
        try {
            Class clazz = ReflectUtil.loadClass(CLASS_NAME);
            ReflectUtil.invokeMethod(clazz, "callLuaFunction", new Object[]{Integer.valueOf(fnId), args});
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("[LuaCaller]callLuaFunction(final int fnId, String args) reflect fail!");
        }
    }

    public static void callGlobalLuaFunction(final String eventName) {
        try {
            Class clazz = ReflectUtil.loadClass(CLASS_NAME);
            ReflectUtil.invokeMethod(clazz, "callGlobalLuaFunction", new Object[]{eventName});
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("[LuaCaller]callGlobalLuaFunction(final String eventName) reflect fail!");
        }
    }

}
