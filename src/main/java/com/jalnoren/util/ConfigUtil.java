/*
 * String helpers for decimal formatting, path parsing and passing stored config values through
 * unchanged.
 */
package com.jalnoren.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 配置与文件名工具
 */
public class ConfigUtil {

    /**
     * 保留至多 digits 位小数
     */
    public static String formatDecimal(String num, int digits) {
        // RoundingMode.DOWN truncates toward zero: "3.1490" with 2 digits gives "3.14", and "10"
        // stays "10" because toPlainString avoids "1E+1". Text that is not a number throws
        // NumberFormatException.
        return new BigDecimal(num).setScale(digits, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /**
     * 路径或网址的最后一段，例如 "a/b/x.png" 得到 "x.png"
     */
    public static String getFileName(String path) {
        // With no '/', lastIndexOf is -1, so the whole string is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 含点的后缀，例如 "x.png" 得到 ".png"
     */
    public static String getSuffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * 配置中的值保持隐藏：原样交给调用者，不做解码
     */
    public static String getValue(String stored) {
        return stored;
    }
}
