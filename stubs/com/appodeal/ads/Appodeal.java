/*
 * Nothing here ever calls onBannerShown, onBannerClicked or onInterstitialClicked, which the real
 * service fires as ads are shown and tapped.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Appodeal ad service. No ad network is reached: initialize with a key "loads" the
 * requested ad types (a bit mask) and reports it through the callbacks the code set; with no key the
 * load fails. show() of a loaded interstitial reports it shown, then closed by the player. Every call is logged.
 */
public class Appodeal {
    private static final String TAG = "Appodeal";
    private static final int INTERSTITIAL = 1;
    private static final int BANNER = 4;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static InterstitialCallbacks interstitialCallbacks;
    private static BannerCallbacks bannerCallbacks;
    private static int loaded;

    public static void disableNetwork(Context context, String network) {
        Log.i(TAG, "disableNetwork " + network);
    }

    public static void disableLocationPermissionCheck() {
        Log.i(TAG, "disableLocationPermissionCheck");
    }

    public static void setAutoCacheNativeIcons(boolean autoCache) {
        Log.i(TAG, "setAutoCacheNativeIcons " + autoCache);
    }

    public static void setAutoCacheNativeMedia(boolean autoCache) {
        Log.i(TAG, "setAutoCacheNativeMedia " + autoCache);
    }

    public static void setSmartBanners(boolean smart) {
        Log.i(TAG, "setSmartBanners " + smart);
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void initialize(Activity activity, final String appKey, final int adTypes) {
        Log.i(TAG, "initialize " + adTypes);
        main.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = appKey != null && !appKey.isEmpty();
                loaded = ok ? adTypes : 0;
                if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
                    if (ok) {
                        // isPrecache is always false here.
                        interstitialCallbacks.onInterstitialLoaded(false);
                    } else {
                        interstitialCallbacks.onInterstitialFailedToLoad();
                    }
                }
                if ((adTypes & BANNER) != 0 && bannerCallbacks != null) {
                    if (ok) {
                        bannerCallbacks.onBannerLoaded(50, false);
                    } else {
                        bannerCallbacks.onBannerFailedToLoad();
                    }
                }
            }
        });
    }

    public static boolean isLoaded(int adTypes) {
        return loaded != 0 && (loaded & adTypes) == adTypes;
    }

    public static boolean show(Activity activity, final int adTypes) {
        Log.i(TAG, "show " + adTypes);
        if (!isLoaded(adTypes)) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                // Only interstitials get callbacks, so a banner passed to show returns true with
                // nothing reported.
                if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
                    interstitialCallbacks.onInterstitialShown();
                    // The player closes it.
                    interstitialCallbacks.onInterstitialClosed();
                }
            }
        });
        return true;
    }
}
