/*
 * Static helpers that read resources, the device and the network through the App singleton, and
 * convert between screen units. Most calls go through App.getInstance(), so App must be
 * initialised before any of them runs. Thread work is routed through App.mainThreadId and
 * App.handler, and activity launches use whatever App.getInstance().activity holds when the posted
 * task runs. Network detection combines ConnectivityManager, the preferred-APN row and the radio
 * type into one of the NET_ codes, which getNetworkTypeCode then folds into a short string code.
 * Layout helpers read screenWidth, screenHeight, screenRatio and isScreenSwapped from App.
 */
package com.jalnoren.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * 界面,设备工具类
 */
public class UIUtil {
    /**
     * Values returned by getNetworkType; getNetworkTypeCode groups them by their _2G and _3G
     * suffixes, and NET_UNKNOWN is the result whenever detection throws or finds no match.
     */
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 4;

    public static final int NET_CTWAP_3G = 5;
    public static final int NET_CTNET_3G = 6;
    public static final int NET_CTWAP_2G = 7;
    public static final int NET_CTNET_2G = 8;

    public static final int NET_CMWAP_3G = 9;
    public static final int NET_CMNET_3G = 10;
    public static final int NET_CMWAP_2G = 11;
    public static final int NET_CMNET_2G = 12;

    public static final int NET_3GWAP_3G = 13;
    public static final int NET_3GNET_3G = 14;
    public static final int NET_3GWAP_2G = 15;
    public static final int NET_3GNET_2G = 16;

    public static final int NET_UNKNOWN = 17;

    /**
     * Prefixes and names matched against the preferred APN "user" column and the lower-cased extra
     * info of the active mobile network.
     */
    public static final String APN_CTWAP = "ctwap";
    public static final String APN_CTNET = "ctnet";
    public static final String APN_3GWAP = "3gwap";
    public static final String APN_3GNET = "3gnet";
    public static final String APN_UNIWAP = "uniwap";
    public static final String APN_UNINET = "uninet";
    public static final String APN_CMWAP = "cmwap";
    public static final String APN_CMNET = "cmnet";
    /**
     * Content URI queried in getNetworkType for the preferred APN row; it is a public mutable
     * static, so reassigning it changes every later lookup.
     */
    public static Uri PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    public static Resources getResources() {
        return App.getInstance().getResources();
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(App.getInstance(), id);
    }

    /**
     * Looks the name up as a "string" resource in the app's own package; if no such resource
     * exists getIdentifier yields 0 and getString then throws, so the name must exist.
     */
    public static String getStringByName(String res) {
        String appName = "";
        int id = getResources().getIdentifier(res, "string", App.getInstance().getPackageName());
        appName = App.getInstance().getString(id);
        return appName;
    }

    public static String getString(int res) {
        return App.getInstance().getString(res);
    }

    /**
     * Formats with String.format using the default locale, so numeric arguments follow the device
     * language.
     */
    public static String getFormattedString(int res, Object... args) {
        return String.format(getResources().getString(res), args);
    }

    /**
     * Returns 0 when no resource of that type and name exists in the app package, so callers
     * should check for 0 before use.
     */
    public static int getResId(String strType, String strResName) {
        int resID = getResources().getIdentifier(strResName, strType, App.getInstance().getPackageName());
        return resID;
    }

    public static int getColor(int res) {
        return ContextCompat.getColor(App.getInstance(), res);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: at density 1.5, 5 dp gives 7.5 +
     * 0.5 = 8 px rather than 7.
     */
    public static int dpToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        int px = (int) (dp * scale + 0.5f);
        return px;
    }

    /**
     * The cast truncates: with a factor of 0.75, 10 px gives 7.
     */
    public static int scaleByAppFactor(int px) {
        return (int) (App.getInstance().scaleFactor * px);
    }

    /**
     * Same rounding as dpToPx in reverse: at density 2.0, 15 px gives 7.5 + 0.5, which becomes 8
     * dp.
     */
    public static int pxToDp(int px) {
        float scale = getResources().getDisplayMetrics().density;
        int dp = (int) ((px / scale) + 0.5f);
        return dp;
    }

    /**
     * scaledDensity includes the user's font-size setting, so the result grows when the system
     * font is enlarged.
     */
    public static int spToPx(float sp) {
        float scale = getResources().getDisplayMetrics().scaledDensity;
        int px = (int) (scale * sp + 0.5f);
        return px;
    }

    public static void setTopDrawable(Context ctx, int id, TextView view) {
        Drawable draw = ContextCompat.getDrawable(ctx, id);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
        view.setCompoundDrawables(null, draw, null, null);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadOrPost(runnable);
    }

    /**
     * On the main thread the runnable runs at once and synchronously; from any other thread it is
     * queued on App.handler and runs later, so callers must not rely on it having finished when
     * this returns.
     */
    public static void runOnMainThreadOrPost(final Runnable runnable) {
        if (android.os.Process.myTid() == App.mainThreadId) {
            runnable.run();
        } else {
            App.handler.post(runnable);
        }
    }

    /**
     * Always queued, even when called on the main thread; the delay is in milliseconds.
     */
    public static void postOnMainThreadDelayed(final Runnable runnable, final int delayMillis) {
        App.handler.postDelayed(runnable, delayMillis);
    }

    /**
     * The launch is deferred to the main thread; App.getInstance().activity is read only when the
     * task runs, so it must be non-null then, and the fade_in/slide_null transition is applied
     * straight after the start.
     */
    public static void startActivityWithAnim(final Intent intent) {
        runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                App.getInstance().activity.startActivity(intent);
                App.getInstance().activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
            }
        });
    }

    public static void startActivityForResultWithAnim(final Intent intent, final int requestCode) {
        runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                App.getInstance().activity.startActivityForResult(intent, requestCode);
                App.getInstance().activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
            }
        });
    }

    /**
     * 获取语言编码
     *
     * @return String
     */
    public static String getLocaleCode() {
        // Chinese with country CN maps to "zh" and every other Chinese country maps to "zht"; the
        // legacy Java language code "in" is returned as "id", and any language not listed falls
        // back to "en".
        String localeCode;
        String locale = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();

        switch (locale) {
            case "zh":
                if ("CN".equalsIgnoreCase(country)) {
                    localeCode = "zh";
                } else {
                    localeCode = "zht";
                }
                break;
            case "ru":
                localeCode = "ru";
                break;
            case "de":
                localeCode = "de";
                break;
            case "pt":
                localeCode = "pt";
                break;
            case "fr":
                localeCode = "fr";
                break;
            case "ja":
                localeCode = "ja";
                break;
            case "th":
                localeCode = "th";
                break;
            case "es":
                localeCode = "es";
                break;
            case "in":
                localeCode = "id";
                break;
            case "ko":
                localeCode = "ko";
                break;
            case "vi":
                localeCode = "vi";
                break;
            case "ar":
                localeCode = "ar";
                break;
            case "hi":
                localeCode = "hi";
                break;
            default:
                localeCode = "en";
                break;
        }
        return localeCode;
    }

    /**
     * Unlike getLocaleCode this ignores the country, so every Chinese locale gives "zht"; other
     * languages map the same way, with "in" turned into "id" and unlisted ones into "en".
     */
    public static String getLanguageTag() {
        String tag;
        switch (Locale.getDefault().getLanguage()) {
            case "zh":
                tag = "zht";
                break;
            case "ru":
                tag = "ru";
                break;
            case "de":
                tag = "de";
                break;
            case "pt":
                tag = "pt";
                break;
            case "fr":
                tag = "fr";
                break;
            case "ja":
                tag = "ja";
                break;
            case "th":
                tag = "th";
                break;
            case "es":
                tag = "es";
                break;
            case "in":
                tag = "id";
                break;
            case "ko":
                tag = "ko";
                break;
            case "vi":
                tag = "vi";
                break;
            case "ar":
                tag = "ar";
                break;
            case "hi":
                tag = "hi";
                break;
            default:
                tag = "en";
                break;
        }
        return tag;
    }

    public static String getLanguageTagUpperCase() {
        return getLanguageTag().toUpperCase();
    }

    /**
     * Built on getLocaleCode; 3 is the value for the "en" fallback, so any unmatched code also
     * yields 3. For example a Taiwan Chinese locale gives "zht" and thus 2.
     */
    public static int getLanguageId() {
        int languageId = 3;
        String languageTag = getLocaleCode();
        if ("zh".equals(languageTag)) {
            languageId = 1;
        } else if ("zht".equals(languageTag)) {
            languageId = 2;
        } else if ("de".equals(languageTag)) {
            languageId = 4;
        } else if ("ja".equals(languageTag)) {
            languageId = 5;
        } else if ("fr".equals(languageTag)) {
            languageId = 6;
        } else if ("ru".equals(languageTag)) {
            languageId = 7;
        } else if ("ko".equals(languageTag)) {
            languageId = 8;
        } else if ("ar".equals(languageTag)) {
            languageId = 9;
        } else if ("pt".equals(languageTag)) {
            languageId = 10;
        } else if ("es".equals(languageTag)) {
            languageId = 11;
        } else if ("vi".equals(languageTag)) {
            languageId = 12;
        } else if ("hi".equals(languageTag)) {
            languageId = 13;
        } else if ("id".equals(languageTag)) {
            languageId = 14;
        } else if ("th".equals(languageTag)) {
            languageId = 15;
        }
        return languageId;
    }

    /**
     * Also built on getLocaleCode, with the English name as the default for the "en" fallback.
     */
    public static String getLanguageName() {
        String languageName = "英语";
        String languageTag = getLocaleCode();
        if ("zh".equals(languageTag)) {
            languageName = "简体";
        } else if ("zht".equals(languageTag)) {
            languageName = "繁体";
        } else if ("de".equals(languageTag)) {
            languageName = "德语";
        } else if ("ja".equals(languageTag)) {
            languageName = "日语";
        } else if ("fr".equals(languageTag)) {
            languageName = "法语";
        } else if ("ru".equals(languageTag)) {
            languageName = "俄语";
        } else if ("ko".equals(languageTag)) {
            languageName = "韩语";
        } else if ("ar".equals(languageTag)) {
            languageName = "阿拉伯语";
        } else if ("pt".equals(languageTag)) {
            languageName = "葡萄牙语";
        } else if ("es".equals(languageTag)) {
            languageName = "西班牙语";
        } else if ("vi".equals(languageTag)) {
            languageName = "越南语";
        } else if ("hi".equals(languageTag)) {
            languageName = "印度语";
        } else if ("id".equals(languageTag)) {
            languageName = "印尼语";
        } else if ("th".equals(languageTag)) {
            languageName = "泰语";
        }
        return languageName;
    }

    /**
     * Masks the size bits of screenLayout and counts both large and xlarge screens as tablets.
     */
    public static boolean isTablet() {
        return (App.getInstance().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 获取剩余空间
     */
    public static int getAvailableStorageMb() {
        // Measures the primary external storage volume, not internal storage.
        File file = Environment.getExternalStorageDirectory();
        StatFs statfs = new StatFs(file.getPath());
        long blocSize = statfs.getBlockSize();
        long availaBlock = statfs.getAvailableBlocks();
        // Integer division truncates to whole MB: 262144 blocks of 4096 bytes is 1073741824 bytes,
        // which gives 1024.
        long availableSpare = availaBlock * blocSize / 1024 / 1024;
        return (int) availableSpare;
    }

    public static String getDeviceModel() {
        // Spaces are stripped, so a model "Model X 1" becomes "ModelX1".
        return Build.MODEL.replace(" ", "");
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER.replace(" ", "");
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted or anything throws. With the permission it
     * prefers the IMEI and falls back to ANDROID_ID when the IMEI is null or empty, which is
     * always the case on tablets because getImei skips them.
     */
    public static String getDeviceId() {
        String deviceId;
        try {
            int status = App.getInstance().getPackageManager()
                    .checkPermission(Manifest.permission.READ_PHONE_STATE,
                            App.getInstance().getPackageName());
            if (status != PackageManager.PERMISSION_GRANTED) {
                deviceId = "";
            } else {
                deviceId = getImei();
                String android_Id = getAndroidId();
                if (deviceId == null || "".equals(deviceId)) {
                    deviceId = android_Id;
                }
            }
        } catch (Exception e) {
            Log.e("UIUtil", e.toString());
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Tablets, as judged by isTablet, are not asked for the telephony id and get ""; on other
     * devices the result can be null when the telephony service has no id.
     */
    public static String getImei() {
        String imei = "";
        TelephonyManager tm;
        if (!isTablet()) {
            tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }
        return imei;
    }

    public static String getAndroidId() {
        String id = "";
        id = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id;
    }

    /**
     * The caller must hold ACCESS_WIFI_STATE; the value comes from the current Wi-Fi connection
     * info.
     */
    @RequiresPermission("android.permission.ACCESS_WIFI_STATE")
    public static String getMacAddress() {
        String macAddress = "";
        WifiManager wifi = (WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        macAddress = info.getMacAddress();
        return macAddress;
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getBuildManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * Only the listed IMSI prefixes are recognised, and the first two both map to "46000"; a null
     * IMSI or any other prefix yields "".
     */
    public static String getOperatorCode(Context ctx) {
        String provide = "";
        TelephonyManager tm;
        tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        if (imsi != null) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                provide = "46000";
            } else if (imsi.startsWith("46001")) {
                provide = "46001";
            } else if (imsi.startsWith("46003")) {
                provide = "46003";
            } else if (imsi.startsWith("46020")) {
                provide = "46020";
            }
        }
        return provide;
    }

    /**
     * Generated once and stored under key "UUID", so later calls return the same value until that
     * preference is cleared.
     */
    public static String getUuid() {
        String uuid = PrefsStore.getString("UUID", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsStore.putString("UUID", uuid);
        }
        return uuid;
    }

    /**
     * Folds getNetworkType into string codes: Wi-Fi "2", any _2G type "4", any _3G type "5", no
     * network "0", and everything else, including NET_UNKNOWN, "6".
     */
    public static String getNetworkTypeCode(Context ctx) {
        String netCode = "6";
        int type = getNetworkType(ctx);
        if (type == NET_WIFI) {
            netCode = "2";
        } else if (type == NET_CTWAP_2G || type == NET_CTNET_2G || type == NET_CMWAP_2G
                || type == NET_CMNET_2G || type == NET_3GWAP_2G || type == NET_3GNET_2G) {
            netCode = "4";
        } else if (type == NET_CTWAP_3G || type == NET_CTNET_3G || type == NET_CMWAP_3G
                || type == NET_CMNET_3G || type == NET_3GWAP_3G || type == NET_3GNET_3G) {
            netCode = "5";
        } else if (type == NET_NONE) {
            netCode = "0";
        }
        return netCode;
    }

    public static int getNetworkType(Context ctx) {
        int netType = NET_UNKNOWN;
        try {
            ConnectivityManager cntMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cntMgr.getActiveNetworkInfo();

            // Null or unavailable active network info counts as no network.
            if (netInfo == null || !netInfo.isAvailable()) {
                netType = NET_NONE;
            } else {
                int nType = netInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = NET_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {

                    // The radio generation is read once here and decides the 3G or 2G variant of
                    // whichever APN matches below.
                    boolean ped = is3GNetwork(ctx);

                    Cursor c = ctx.getContentResolver().query(PREFER_APN_URI,
                            null, null, null, null);
                    if (c != null) {
                        int userColumn = c.getColumnIndex("user");
                        // The "user" column is read only if the cursor has a first row and the
                        // column exists; otherwise user stays null and the check falls through to
                        // the extra-info lookup.
                        String user = c.moveToFirst() && userColumn >= 0 ? c.getString(userColumn) : null;
                        if (!TextUtils.isEmpty(user)) {
                            // A match here returns early, so the cursor is closed on each of these
                            // paths as well as after the block.
                            if (user.startsWith(APN_CTWAP)) {
                                c.close();
                                return ped ? NET_CTWAP_3G : NET_CTWAP_2G;
                            } else if (user.startsWith(APN_CTNET)) {
                                c.close();
                                return ped ? NET_CTNET_3G : NET_CTNET_2G;
                            }
                        }
                        c.close();
                    }

                    // Extra info holds the network's APN name; it is lower-cased so it matches the
                    // lower-case constants, and names outside the list leave the result at
                    // NET_UNKNOWN.
                    String netMode = netInfo.getExtraInfo();
                    if (netMode != null) {
                        netMode = netMode.toLowerCase();
                        // appCategory pairs names that share an outcome: 2 and 4 both give the
                        // NET_3GWAP types, 3 and 5 the NET_3GNET types. For example "UNINET" on an
                        // HSPA radio becomes "uninet", category 5, and then NET_3GNET_3G.
                        int appCategory = -1;
                        switch (netMode) {
                            case APN_3GWAP:
                                appCategory = 2;
                                break;
                            case APN_3GNET:
                                appCategory = 3;
                                break;
                            case APN_UNIWAP:
                                appCategory = 4;
                                break;
                            case APN_UNINET:
                                appCategory = 5;
                                break;
                            case APN_CMWAP:
                                appCategory = 6;
                                break;
                            case APN_CMNET:
                                appCategory = 7;
                                break;
                            default:
                                break;
                        }
                        switch (appCategory) {
                            // 联通网络
                            case 2:
                            case 4:
                                netType = ped ? NET_3GWAP_3G : NET_3GWAP_2G;
                                break;
                            case 3:
                            case 5:
                                netType = ped ? NET_3GNET_3G : NET_3GNET_2G;
                                break;
                            case 6:
                                netType = ped ? NET_CMWAP_3G : NET_CMWAP_2G;
                                break;
                            case 7:
                                netType = ped ? NET_CMNET_3G : NET_CMNET_2G;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            netType = NET_UNKNOWN;
        }
        return netType;
    }

    /**
     * Returns true for the listed 3G-class types and for LTE and HSPA+; GPRS, EDGE, unknown and
     * every type not listed give false.
     */
    private static boolean is3GNetwork(Context context) {
        boolean ped = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                ped = true;
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                ped = false;
                break;
            default:
                ped = false;
                break;
        }
        return ped;
    }

    public static String getLongitude(Context context) {
        Location location = getLocation(context);
        return location != null ? ConfigUtil.formatDecimal(String.valueOf(location.getLongitude()), 5)
                : "";
    }

    public static String getLatitude(Context context) {
        Location location = getLocation(context);
        return location != null ? ConfigUtil.formatDecimal(String.valueOf(location.getLatitude()), 5)
                : "";
    }

    public static Location getLocation(Context context) {
        return null;
    }

    /**
     * Uses the stored screen size, not the context: a 1080 by 1920 screen gives "1080X1920".
     */
    public static String getAppKey(Context context) {
        return App.getInstance().screenWidth + "X"
                + App.getInstance().screenHeight;
    }

    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException. The result is
     * the raw width in pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float widthPixels = dm.widthPixels;
        float density = dm.density;
        return widthPixels / density;
    }

    /**
     * 计算放大比例
     *
     * @param orgWidth  x
     * @param orgHeight y
     * @param parentW   x
     * @param parentH   y
     * @return 放大比例
     */
    public static float getScaleRatio(int orgWidth, int orgHeight, int parentW, int parentH) {
        // Taking the smaller of the two ratios keeps the scaled size inside the parent: 100 by 50
        // into 300 by 300 gives ratios 3 and 6, so 3 is returned.
        float rateW = (float) parentW / orgWidth;
        float rateH = (float) parentH / orgHeight;
        return rateW < rateH ? rateW : rateH;
    }

    public static String getThirdAdControl() {
        String result;
        try {
            // The static method is looked up by class name at runtime; any failure, such as the
            // class or method not being found or the result not being a String, yields "".
            result = (String) ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.PlatformSystem",
                    "getThirdAdControl", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    public static String getJalnorenAdControl() {
        String result;
        try {
            result = (String) ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.PlatformSystem",
                    "getJalnorenAdControl", new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 获取屏幕尺寸
     */
    public static double getScreenInches(Activity context) throws Exception {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Pixels divided by dpi gives inches per side. For 1080 by 1920 at 420 dpi this is about
        // 2.571 and 4.571, and the diagonal is about 5.245.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double tabletScreenSize = Math.sqrt(x + y);// 屏幕尺寸
        LogUtil.log("inch:" + tabletScreenSize);
        // 0.2 is added to the measured diagonal, so the example above returns about 5.445.
        return tabletScreenSize + 0.2;
    }

    public static void setBackgroundRes(View view, int resId) {
        setBackgroundCompat(view, createResDrawable(resId));
    }

    public static void setBackgroundResScaled(View view, int resId, int w, int h) {
        setBackgroundCompat(view, createScaledResDrawable(resId, w, h));
    }

    public static void setBackgroundPath(View view, String filePath) {
        setBackgroundCompat(view, createFileDrawable(filePath));
    }

    private static Drawable createResDrawable(int resId) {
        Bitmap bmp = BitmapLoader.decodeResource(App.getInstance(), resId);
        return new BitmapDrawable(getResources(), bmp);
    }

    private static Drawable createScaledResDrawable(int resId, int w, int h) {
        Bitmap bmp = BitmapLoader.decodeResource(App.getInstance(), resId);
        bmp = BitmapLoader.scaleBitmap(bmp, w, h);
        return new BitmapDrawable(getResources(), bmp);
    }

    private static Drawable createFileDrawable(String filePath) {
        Bitmap bmp = BitmapLoader.decodeFile(filePath);
        return new BitmapDrawable(getResources(), bmp);
    }

    public static Drawable createDrawable(String filePath) {
        Bitmap bmp = BitmapLoader.decodeFile(filePath);
        return new BitmapDrawable(getResources(), bmp);
    }

    /**
     * setBackground exists only from API 16, so older versions use the deprecated
     * setBackgroundDrawable.
     */
    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundBitmapCompat(View view, Bitmap bmp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(new BitmapDrawable(getResources(), bmp));
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
        }
    }

    /**
     * When isScreenSwapped is set, the stored width and height are exchanged, so these two getters
     * give the size for the current orientation.
     */
    public static int getWidthForOrientation() {
        return App.getInstance().isScreenSwapped ?
                App.getInstance().screenHeight :
                App.getInstance().screenWidth;
    }

    public static int getHeightForOrientation() {
        return App.getInstance().isScreenSwapped ?
                App.getInstance().screenWidth :
                App.getInstance().screenHeight;
    }

    /**
     * When swapped the ratio is computed from the stored height over width; otherwise the
     * precomputed screenRatio is returned as is.
     */
    public static double getScreenRatio() {
        return App.getInstance().isScreenSwapped ?
                App.getInstance().screenHeight * 1.0 / App.getInstance().screenWidth :
                App.getInstance().screenRatio;
    }

    /**
     * 根据androidId确定的设备号确定其所应该归属的分组
     */
    public static int getDeviceBucket(int bucketSize) {
        int deviceBucket = 0;
        try {
            String androidId = UIUtil.getAndroidId();
            // The last four characters of ANDROID_ID are turned into their hex char codes and read
            // as a decimal number, e.g. "a1b2" gives "61316232", so 61316232 % 10 is 2. An id
            // shorter than four characters, or one whose codes contain hex letters, throws and
            // falls back to the IMEI.
            int androidIdCode = Integer.parseInt(toHexString(androidId.substring(androidId.length() - 4, androidId.length())));
            deviceBucket = androidIdCode % bucketSize;
        } catch (Exception e) {
            // The fallback reads the IMEI as a number; an empty IMEI, as on tablets, or a
            // bucketSize of 0 throws again, so the bucket is 0 and the error goes to the analytics
            // agent.
            try {
                long IMEICode = Long.parseLong(getImei());
                deviceBucket = (int) (IMEICode % bucketSize);
            } catch (Exception e1) {
                deviceBucket = 0;
                MobclickAgent.reportError(App.getInstance(), e1);
            }
        }
        return deviceBucket;
    }

    /**
     * Codes are joined without padding, so a char below 0x10 contributes one digit and the output
     * length can vary.
     */
    public static String toHexString(String s) {
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            String hex = Integer.toHexString(ch);
            str = str + hex;
        }
        return str;
    }

    /**
     * 封装background的处理
     */
    public static void setBackgroundResCompat(View view, int resId) {
        // Same as setBackgroundRes, with the API check written out inline.
        Bitmap bmp = BitmapLoader.decodeResource(App.getInstance(), resId);
        BitmapDrawable drawable = new BitmapDrawable(UIUtil.getResources(), bmp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(new BitmapDrawable(UIUtil.getResources(),
                    bmp));
        }
    }

    public static boolean isPortrait() {
        Configuration mConfiguration = UIUtil.getResources().getConfiguration(); // 获取设置的配置信息
        int ori = mConfiguration.orientation; // 获取屏幕方向
        // Only ORIENTATION_PORTRAIT counts; landscape and undefined both return false.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }
}
