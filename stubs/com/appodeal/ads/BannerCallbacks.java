package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ad service's banner callbacks.
 */
public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerClicked();
}
