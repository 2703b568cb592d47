/*
 * Reads configuration values by name at run time. Each static getter passes
 * FRAMEWORK_CONSTANT_CLASS and a key to ReflectUtil.getStaticField, then casts the result to the
 * type the getter promises. The public String constants are the keys callers are meant to pass, so
 * a caller writes GameConfig.getString(GameConfig.VERSION_NAME) rather than a bare literal.
 * Nothing is cached, so every call repeats the reflective lookup. Every getter catches its own
 * failures, prints a "[C] <key> reflect fail!" line and a stack trace to standard error, and
 * returns false, 0 or null, so a missing or mistyped field never throws to the caller.
 */
package com.jalnoren.config;

import com.jalnoren.util.ReflectUtil;

public class GameConfig {
    /**
     * Each key's value is spelled exactly like its constant name, so the lookup asks for a field
     * with that spelling, case included. Changing a string value changes which field is read.
     */
    public static final String W1 = "W1";
    public static final String W2 = "W2";
    public static final String UM_QQ_APPID = "UM_QQ_APPID";
    public static final String VERSION_NAME = "VERSION_NAME";
    public static final String TD_CHANNEL_ID = "TD_CHANNEL_ID";
    public static final String GAME_IS_ON_PAUSE = "GAME_IS_ON_PAUSE";
    public static final String BAIDUMOBAD_APP_ID = "BAIDUMOBAD_APP_ID";
    public static final String BASE_WIDTH = "BASE_WIDTH";
    public static final String COUNTRY = "COUNTRY";
    public static final String ENABLE_TALKINGDATA = "ENABLE_TALKINGDATA";
    public static final String ADVIEW_ID = "ADVIEW_ID";
    public static final String MANGO_ID = "MANGO_ID";
    public static final String UMENG_APPKEY = "UMENG_APPKEY";
    public static final String PUB_LANGUAGE_ASSIGN = "PUB_LANGUAGE_ASSIGN";
    public static final String GAMEVIEW_HEIGHT = "GAMEVIEW_HEIGHT";
    public static final String LOOPME_APPKEY_VIDEO = "LOOPME_APPKEY_VIDEO";
    public static final String TV_XIAOMI_APPKEY = "TV_XIAOMI_APPKEY";
    public static final String PUB_LANGUAGES = "PUB_LANGUAGES";
    public static final String LENOVOAD_OPEN_ID = "LENOVOAD_OPEN_ID";
    public static final String BAIDUAPPX_APIKEY = "BAIDUAPPX_APIKEY";
    public static final String FULL_SCREEN = "FULL_SCREEN";
    public static final String UMENG_MESSAGE_SECRET = "UMENG_MESSAGE_SECRET";
    public static final String PUB_LANGUAGE_DEFAULT = "PUB_LANGUAGE_DEFAULT";
    public static final String SETTING_TIMEOUT = "SETTING_TIMEOUT";
    public static final String FRAME_WORK = "FRAME_WORK";
    public static final String BAIDUAPPX_ADID = "BAIDUAPPX_ADID";
    public static final String GAMEVIEW_WIDTH = "GAMEVIEW_WIDTH";
    public static final String SCREEN_PROTRAIT = "SCREEN_PROTRAIT";
    public static final String UM_WX_APPSECRTE = "UM_WX_APPSECRTE";
    public static final String INMOBI_ACCOUNT_ID = "INMOBI_ACCOUNT_ID";
    public static final String BAIDUMOBAD_APP_SPACE_ID = "BAIDUMOBAD_APP_SPACE_ID";
    public static final String GDT_APPID = "GDT_APPID";
    public static final String USER_SETTING_TIMEOUT = "USER_SETTING_TIMEOUT";
    public static final String TV_XIAOMI_APPID = "TV_XIAOMI_APPID";
    public static final String BAIDUMOBAD_APP_SEC = "BAIDUMOBAD_APP_SEC";
    public static final String UM_WX_APPID = "UM_WX_APPID";
    public static final String LANGUAGE = "LANGUAGE";
    public static final String KEY_UMENG = "KEY_UMENG";
    public static final String W3 = "W3";
    public static final String INMOBI_PLACEMENT_ID = "INMOBI_PLACEMENT_ID";
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String QH_360_ID = "QH_360_ID";
    public static final String BASE_HEIGHT = "BASE_HEIGHT";
    public static final String UM_QQ_APPKEY = "UM_QQ_APPKEY";
    public static final String PLUGIN_NAMES = "PLUGIN_NAMES";
    public static final String CLOSE_SCREEN_ROTATE = "CLOSE_SCREEN_ROTATE";
    public static final String TD_APP_ID = "TD_APP_ID";
    public static final String LUNCHGLAG = "LUNCHGLAG";
    public static final String TV = "TV";
    public static final String ENABLE_UMENG = "ENABLE_UMENG";
    public static final String GOOGLE_AD_TYPE = "GOOGLE_AD_TYPE";
    public static final String ADMOB_ADUNITID = "ADMOB_ADUNITID";
    public static final String GDT_BANNERPOSID = "GDT_BANNERPOSID";
    public static final String ADMOB_ADUNITID_VIDEO = "ADMOB_ADUNITID_VIDEO";
    public static final String UMENG_CHANNEL = "UMENG_CHANNEL";
    public static final String GAMENAME = "GAMENAME";
    public static final String TESTIN_ID = "TESTIN_ID";
    public static final String TRACKING_ID = "TRACKING_ID";
    public static final String SHARE_PLATFORMS_SET = "SHARE_PLATFORMS_SET";
    public static final String KEY_TALKINGDATA = "KEY_TALKINGDATA";
    /**
     * This fully qualified class name is handed to ReflectUtil on every lookup. Any exception
     * raised while resolving the class or the field ends in the getter's default value.
     */
    private static final String FRAMEWORK_CONSTANT_CLASS = "com.ralbetec.framework.constant.C";

    /**
     * The value must be a Boolean. A null result fails on unboxing and any other type fails the
     * cast. Both exceptions land in the catch and yield false, which looks the same as a field
     * that really holds false.
     */
    public static boolean getBoolean(String key) {
        boolean value = false;
        try {
            value = ((Boolean) ReflectUtil.getStaticField(FRAMEWORK_CONSTANT_CLASS, key)).booleanValue();
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Only a Long passes the cast. A value boxed as Integer or Short throws ClassCastException
     * instead of being widened, so 5 held as an Integer reads back here as 0.
     */
    public static long getLong(String key) {
        long value = 0;
        try {
            value = ((Long) ReflectUtil.getStaticField(FRAMEWORK_CONSTANT_CLASS, key)).longValue();
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * This is the same pattern for Integer. Because 0 is both the failure default and a legal
     * value, callers cannot tell a missing key from a zero.
     */
    public static int getInt(String key) {
        int value = 0;
        try {
            value = ((Integer) ReflectUtil.getStaticField(FRAMEWORK_CONSTANT_CLASS, key)).intValue();
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * This returns null on failure, and also when the lookup itself yields null, because casting
     * null to String succeeds; callers must null-check the result.
     */
    public static String getString(String key) {
        String value = null;
        try {
            value = (String) ReflectUtil.getStaticField(FRAMEWORK_CONSTANT_CLASS, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return value;
    }

    /**
     * This returns the array object the lookup yields, or null on failure. An Object[] that
     * happens to hold strings still fails the cast to String[] and gives null.
     */
    public static String[] getStringArray(String key) {
        String[] values = null;
        try {
            values = (String[]) ReflectUtil.getStaticField(FRAMEWORK_CONSTANT_CLASS, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return values;
    }

    /**
     * This expects a String[][]. Java arrays of arrays may be jagged, so callers should check each
     * row's length rather than assume a rectangle.
     */
    public static String[][] getStringArray2D(String key) {
        String[][] values = null;
        try {
            values = (String[][]) ReflectUtil.getStaticField(FRAMEWORK_CONSTANT_CLASS, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return values;
    }

}
