/*
 * Picks and shows the top banner ad. showBanner normalises the ad type and keeps it in
 * pendingAdType. Ad-free builds then show the four fallback views; other builds run loadBanner.
 * loadBanner passes only with a network, the bannerDisabled flag clear and no BannerPolicy lock.
 * It reads the cached "banner" switch and parses the cached ad JSON from bridge slot 17 into
 * adMediaBean. A valid ad type shows BannerAdView. Otherwise, on mobile data with no slot-11
 * cache, a third-party banner is fetched and merged into adMediaBean. An empty cache or bad JSON
 * falls back to a secondary ad chosen by bannerState.
 */
package com.jalnoren.download;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.ThirdPartyADBean;
import com.jalnoren.adapter.JalnorenAdBridge;
import com.jalnoren.helper.ad.BannerPolicy;
import com.jalnoren.helper.ad.BannerAdView;
import com.jalnoren.helper.ad.BoxAd;
import com.jalnoren.helper.ad.GameReAd;
import com.jalnoren.helper.ad.InfixAd;
import com.jalnoren.helper.ad.PrimaryAdView;
import com.jalnoren.helper.ad.SecondaryAdView;
import com.jalnoren.helper.ad.ShutdownAd;
import com.jalnoren.helper.ad.StartupAd;
import com.jalnoren.helper.ad.TertiaryAdView;
import com.jalnoren.service.ServiceFactory;
import com.jalnoren.util.AdUtil;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.NetworkUtils;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.util.UIUtil;
import com.jalnoren.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Banner 广告管理器 —— 管理顶部 banner 广告的展示、隐藏和刷新
 */
public class BannerAdManager {

    /**
     * Last value read from the "banner" pref in loadBanner. It picks and reports the secondary ad,
     * and stays null until loadBanner gets past its gates.
     */
    private String bannerState;
    private ADMediaBean adMediaBean;
    /**
     * Type last passed through showBanner after normalisation, reused by refreshPendingBanner and
     * by the third-party response callback.
     */
    private int pendingAdType;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final BannerAdManager instance = new BannerAdManager();
    }

    /**
     * 检查 banner 是否可展示
     */
    public boolean isBannerAllowed() {
        return BannerPolicy.isBannerSupported() && AdUtil.canShowBanner();
    }

    /**
     * 刷新被推迟的 banner
     */
    public void refreshPendingBanner() {
        // Both App flags must be true. Clearing bannerPending before showing makes a repeated call
        // a no-op until something sets the flag again.
        if (App.getInstance().bannerPending && App.getInstance().bannerEnabled) {
            App.getInstance().bannerPending = false;
            showBanner(pendingAdType);
        }
    }

    /**
     * 展示 Banner 广告
     * @param adType 广告类型
     */
    public void showBanner(int adType) {
        // Only portrait phones are forced to AdUtil.defaultAdType; tablets and landscape keep the
        // caller's type.
        if (UIUtil.isPortrait() && !UIUtil.isTablet()) {
            adType = AdUtil.defaultAdType;
        }
        // Stored before branching, so a later refresh or a late network response uses this same
        // normalised type.
        pendingAdType = adType;

        if (ApkFileUtil.isAdFree()) {
            // 去广告版本
            showPrimaryAds(adType);
        } else {
            // 广告版本
            loadBanner(adType);
        }
    }

    /**
     * 加载并展示 Banner 广告
     */
    private void loadBanner(int adType) {
        // 是否展示banner
        // 1.需要存在网络
        // 2.未关闭Banner广告
        // 3.banner不在推迟轮训的状态下
        if (!NetworkUtils.isNetworkAvailable()
                || App.getInstance().bannerDisabled
                || BannerPolicy.isBannerLocked()) {
            LogUtil.info("addBanner return");
            return;
        }

        // When the NO_BANNER_STATE meta-data flag is true, the cached ad is used even if the
        // server switch is "0".
        boolean hasMediaState = App.getInstance().metaData.getBoolean("NO_BANNER_STATE");
        bannerState = PrefsStore.getString("banner", AdUtil.getDefaultBannerState());
        // Only the exact value "0" turns the banner off. For example, a stored "3" without the
        // meta-data flag continues, and a fallback would then show InfixAd.
        if (hasMediaState || !"0".equals(bannerState)) {
            String adJson = JalnorenAdBridge.getAdData(17);
            //如果缓存中有banner足够的信息，就展示banner
            if (!TextUtils.isEmpty(adJson)) {
                try {
                    adMediaBean = new Gson().fromJson(adJson, ADMediaBean.class);
                    // If the type is invalid and the device is on Wi-Fi, or slot 11 has cached
                    // data, nothing is shown on this call.
                    if (AdUtil.isValidAdType(adMediaBean.getAdType())) {
                        BannerAdView.show(adType);
                    } else if (!NetworkUtils.isWifiConnected()
                            && TextUtils.isEmpty(JalnorenAdBridge.getAdData(11))) {
                        //当广告没有被缓存并且处于流量环境下，则请求三方广告
                        fetchThirdPartyBanner();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Malformed JSON is handled like an empty cache.
                    showSecondaryAds(adType);
                }
            } else {
                showSecondaryAds(adType);
            }
        }
    }

    /**
     * 展示全部广告位
     */
    private void showPrimaryAds(int adType) {
        if (NetworkUtils.isNetworkAvailable()) {
            PrimaryAdView.show(adType);
            BannerAdView.show(adType);
            SecondaryAdView.show(adType);
            TertiaryAdView.show(adType);
        }
    }

    /**
     * 展示次要广告（流量环境下使用）
     */
    private void showSecondaryAds(int adType) {
        // 流量环境下展示
        if (NetworkUtils.isMobileNetwork()) {
            // Reporting happens before the switch, so a value with no case (such as "5") is still
            // reported but shows nothing. Off mobile data nothing is reported or shown.
            AdReporter.getInstance().report(bannerState);
            // 根据 bannerType 展示不同的二级广告
            switch (bannerState) {
                case "2":
                    StartupAd.show(adType);
                    break;
                case "4":
                    ShutdownAd.show(adType);
                    break;
                case "3":
                    InfixAd.show(adType);
                    break;
                case "11":
                    GameReAd.show(adType);
                    break;
                case "12":
                    BoxAd.show(adType);
                    break;
            }
        }
    }

    /**
     * 隐藏 Banner 广告
     */
    public void hideBanner() {
        // Every banner view is hidden and the reporter reset, whichever path showed them.
        BannerAdView.hide();
        AdReporter.getInstance().reset();
        PrimaryAdView.hide();
        SecondaryAdView.hide();
        TertiaryAdView.hide();
    }

    /**
     * 从第三方获取 Banner 广告
     */
    private void fetchThirdPartyBanner() {
        // The request takes the image path of the adMediaBean that loadBanner has just parsed. The
        // response fields then overwrite that same bean.
        ServiceFactory.getApiService().getThirdPartyBanner(adMediaBean.getAppImagePath())
                .enqueue(new Callback<ThirdPartyADBean>() {
                    @Override
                    public void onResponse(Call<ThirdPartyADBean> call, Response<ThirdPartyADBean> response) {
                        try {
                            ThirdPartyADBean thirdPartyADBean = response.body();
                            if (null != thirdPartyADBean) {
                                // Only the first image is taken. An empty or absent list throws,
                                // the catch absorbs it, and no banner appears.
                                adMediaBean.setAppImagePath(thirdPartyADBean.getImg().get(0));
                                adMediaBean.setPm(thirdPartyADBean.getPm());
                                adMediaBean.setCm(thirdPartyADBean.getCm());
                                adMediaBean.setAppLink(thirdPartyADBean.getLp());
                                // pendingAdType is read when the response arrives, so a showBanner
                                // call made in the meantime changes the type used here.
                                BannerAdView.show(pendingAdType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request leaves the banner unshown and nothing retries it.
                    @Override
                    public void onFailure(Call<ThirdPartyADBean> call, Throwable t) {
                        // Ignore
                    }
                });
    }

    /**
     * 获取当前 banner 广告 bean
     */
    public ADMediaBean getAdMediaBean() {
        return adMediaBean != null ? adMediaBean : null;
    }

    /**
     * 获取当前 banner 状态
     */
    public String getBannerState() {
        return bannerState;
    }

    /**
     * 根据横竖屏和设备类型，解析实际广告类型
     */
    public int resolveAdType(int requestedAdType) {
        // Unlike showBanner, orientation is not checked here. The fixed type applies only with
        // App.useFixedAdType set, banner support and a non-tablet device.
        if (App.getInstance().useFixedAdType && BannerPolicy.isBannerSupported() && !UIUtil.isTablet()) {
            return AdUtil.defaultAdType;
        }
        return requestedAdType;
    }
}
