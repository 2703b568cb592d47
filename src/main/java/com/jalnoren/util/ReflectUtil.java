/*
 * Reflection helpers that load classes by name, create instances, read public static fields and
 * call static methods. The throwing variants pass every reflection error to the caller, while the
 * typed invokeMethod logs the error and returns null.
 */
package com.jalnoren.util;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ReflectUtil {

    public static Class<?> loadClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }

    public static Object newInstance(String className) throws Exception {
        // Needs a public no-argument constructor, since getConstructor finds only public ones.
        return loadClass(className).getConstructor().newInstance();
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        // get(null) works only because the field is static.
        return loadClass(className).getField(fieldName).get(null);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        return invokeMethod(loadClass(className), methodName, args);
    }

    /**
     * 调用静态方法，按名称与参数个数匹配（包装类型可匹配基本类型）
     */
    public static Object invokeMethod(Class<?> clazz, String methodName, Object[] args) throws Exception {
        // Null args counts as zero parameters.
        int count = args == null ? 0 : args.length;
        for (Method method : clazz.getMethods()) {
            // The first public method with a matching name and count wins, in whatever order
            // getMethods returns them, so overloads with the same count are not told apart.
            // invoke(null, …) needs a static method.
            if (method.getName().equals(methodName) && method.getParameterTypes().length == count) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    /**
     * 按参数类型调用静态方法；出错时记录日志并返回 null
     */
    public static Object invokeMethod(String className, String methodName, Object[] args, Class<?>... types) {
        try {
            // getMethod needs an exact public signature, so types must match the declared
            // parameters and args must line up with them.
            return loadClass(className).getMethod(methodName, types).invoke(null, args);
        } catch (Exception e) {
            LogUtil.error(e);
            return null;
        }
    }
}
