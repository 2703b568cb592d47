/*
 * Supplies the constant attribute name "default" through a static getter.
 */
package com.jalnoren.util;

/**
 * 事件没有给出属性名时使用的默认属性名
 */
public class DefaultKeys {
    private static final String DEFAULT_KEY = "default";

    public static String getDefaultKey() {
        return DEFAULT_KEY;
    }
}
