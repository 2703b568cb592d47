/*
 * Holds the game's version name, version code and channel as compile-time string and int
 * constants.
 */
package com.ralbetec.framework.constant;

/**
 * 游戏的设置常量，由 GameConfig 按名称反射读取
 */
public class C {
    public static final String VERSION_NAME = "8.21.00.00";
    public static final int VERSION_CODE = 8210000;
    public static final String UMENG_CHANNEL = "A005";
}
