/*
 * Sets up the Appodeal ad SDK when the host plugin framework calls onCreate, then shows ads on
 * request. onCreate turns off two ad networks, sets caching options and reads the app key from
 * manifest metadata. It hands that key to initAds, which first registers interstitial and banner
 * callbacks and only then initializes the SDK, so events from the first load reach them.
 * Interstitial events go both to the AdSender tracker and to the log, but banner events go only to
 * the log. showNative later checks the SDK's readiness and shows the ad on the main thread.
 */
package com.jalnoren.plugin.appodealfor3d;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.InterstitialCallbacks;
import com.jalnoren.umeng.AdSender;
import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugins.api.AdPlugin;
import com.jalnoren.plugins.api.LifecycleListener;
import com.jalnoren.util.ConfigUtil;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.UIUtil;

public class PluginAppodealFor3D extends BasePlugin implements AdPlugin,
        LifecycleListener {

    @Override
    public void onCreate() {
        // These exclusions are set before initialize, which is the order the SDK needs for network
        // settings to take effect.
        Appodeal.disableNetwork(App.getInstance(), "cheetah");
        Appodeal.disableNetwork(App.getInstance(), "vungle");
        Appodeal.disableLocationPermissionCheck();
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(false);
        // The metadata entry "A9" is passed through ConfigUtil.getValue before use, so the string
        // in the manifest is not the key itself.
        initAds(ConfigUtil.getValue(App.getInstance().metaData.getString("A9")));
    }

    private void initAds(String sKey) {

        // Each interstitial callback records the matching InterstitialIds key with AdSender and
        // then logs the callback name.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
                AdSender.getInstance().trackEvent(InterstitialIds.INTERSTITIAL_LOADED);
                logEvent("onInterstitialLoaded");

            }

            @Override
            public void onInterstitialFailedToLoad() {
                AdSender.getInstance().trackEvent(InterstitialIds.INTERSTITIAL_FAILED_TO_LOAD);
                logEvent("onInterstitialFailedToLoad");
            }

            @Override
            public void onInterstitialShown() {
                AdSender.getInstance().trackEvent(InterstitialIds.INTERSTITIAL_SHOWN);
                logEvent("onInterstitialShown");
            }

            @Override
            public void onInterstitialClicked() {
                AdSender.getInstance().trackEvent(InterstitialIds.INTERSTITIAL_CLICKED);
                logEvent("onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed() {
                AdSender.getInstance().trackEvent(InterstitialIds.INTERSTITIAL_CLOSED);
                logEvent("onInterstitialClosed");
            }

            void logEvent(String eventType) {
                LogUtil.log(eventType);
            }

        });

        // Banner callbacks only write to the log and send nothing to AdSender.
        Appodeal.setBannerCallbacks(new BannerCallbacks() {
            @Override
            public void onBannerLoaded(int height, boolean isPrecache) {
                LogUtil.log("onBannerLoaded");
            }

            @Override
            public void onBannerFailedToLoad() {
                LogUtil.log("onBannerFailedToLoad");
            }

            @Override
            public void onBannerShown() {
                LogUtil.log("onBannerShown");
            }

            @Override
            public void onBannerClicked() {
                LogUtil.log("onBannerClicked");
            }
        });

        // Initialization runs last so that both callback sets and the smart-banner setting are
        // already in place for the SDK's first loads.
        Appodeal.setSmartBanners(false);
        // ad type bit mask
        Appodeal.initialize(App.getInstance().activity, sKey, 7);
    }

    @Override
    public boolean addBanner(int position) {
        return true;
    }

    @Override
    public void removeBanner() {
    }

    @Override
    public boolean showNative() {
        LogUtil.log("PluginAppodealFor3D showNative ");
        return showNativeIfLoaded();
    }


    /**
     * Returns true as soon as the show call is posted to the main thread, not when the ad actually
     * appears. If nothing is loaded, it returns false and shows nothing.
     */
    private boolean showNativeIfLoaded() {
        boolean ret = false;
        // ad type bit mask
        if (Appodeal.isLoaded(3)) {
            UIUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Appodeal.show(App.getInstance().activity, 3);
                }
            });
            ret = true;
        }
        return ret;
    }

}
