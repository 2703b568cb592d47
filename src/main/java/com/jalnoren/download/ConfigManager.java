/*
 * Refreshes remote configuration when a network is available. fetchResourceUrl asks the alternate
 * API host for the resource and zip domains, is skipped once App.resourceLoaded is true, and
 * stores only changed domains in SharedConfig or PrefsStore. It reaches LocalResources.load on
 * success, on a bad status and on failure alike. fetchOpenTypes asks the main API for every ad
 * switch, stores each under the PrefsStore keys that other code reads (such as "banner"), and then
 * starts ad initialisation. The two requests are fired back to back and finish independently. Ads
 * are initialised whether the switch request succeeds or fails.
 */
package com.jalnoren.download;

import com.jalnoren.app.App;
import com.jalnoren.bean.OpenTypeBean;
import com.jalnoren.bean.ResourceUrlBean;
import com.jalnoren.helper.ad.LocalResources;
import com.jalnoren.service.ServiceFactory;
import com.jalnoren.util.NetworkUtils;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.util.UIUtil;
import com.jalnoren.util.UrlConfig;
import com.jalnoren.util.SharedConfig;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.http.BaseCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 配置管理器 —— 统一管理域名请求和开关请求的逻辑
 */
public class ConfigManager {

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ConfigManager instance = new ConfigManager();
    }

    /**
     * 刷新配置（联网请求域名和开关）
     */
    public void refresh() {
        // Offline, neither request is made, so this call reaches neither LocalResources nor
        // initAds.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        fetchResourceUrl();
        // Both calls only enqueue asynchronous requests, so the switch response may arrive before
        // the domain response.
        fetchOpenTypes();
    }

    // ==================== 域名请求 ====================

    /**
     * 请求 CDN 域名配置
     */
    private void fetchResourceUrl() {
        // 已经加载过域名，跳过
        if (App.getInstance().resourceLoaded) {
            return;
        }

        String url = UrlConfig.getApiHostAltUrl() + "api.php/v3/resource_url";
        ServiceFactory.getApiService().getResourceUrl(url)
                .enqueue(new BaseCallback<ResourceUrlBean>() {
                    @Override
                    protected void onSuccess(Call<ResourceUrlBean> call, Response<ResourceUrlBean> response) {
                        ResourceUrlBean bean = response.body();
                        // Only status "1" saves domains. Any other status just loads local
                        // resources with the domains already stored.
                        if ("1".equals(bean.getStatus())) {
                            // LocalResources.load runs inside applyResourceUrl, so it runs before
                            // applyZipUrl saves the zip domain.
                            applyResourceUrl(bean.getData());
                            applyZipUrl(bean.getData());
                        } else {
                            LogUtil.debug("\u8d44\u6e90\u914d\u7f6e\u57df\u540d\u8bf7\u6c42\u5f02\u5e38 status != 1");
                            useLocalResources();
                        }
                    }

                    @Override
                    protected void onFail(String message) {
                        LogUtil.debug("\u8d44\u6e90\u914d\u7f6e\u57df\u540d\u8bf7\u6c42\u5f02\u5e38");
                        useLocalResources();
                    }
                });
    }

    /**
     * 请求自媒体开关配置
     */
    private void fetchOpenTypes() {
        String url = UrlConfig.getApiBaseUrl() + "api.php/v2/get_all_switch";
        String appId = App.getInstance().appId;
        String appKey = App.getInstance().appKey;
        // The joined string is used only for the debug line below; the request passes each part as
        // its own argument.
        String language = appId + "|" + appKey + "|" + UIUtil.getLanguageId();
        LogUtil.debug("opentype data = 2|" +
                language + "|" + UIUtil.getDeviceManufacturer());

        // The fixed "2" matches the "2|" prefix in the log above. The language id becomes a string
        // by concatenation with "".
        ServiceFactory.getApiService().getOpenTypes(
                        url,
                        "2",
                        App.getInstance().appId,
                        App.getInstance().appKey,
                        "" + UIUtil.getLanguageId(),
                        UIUtil.getDeviceManufacturer())
                .enqueue(new BaseCallback<OpenTypeBean>() {
                    @Override
                    public void onSuccess(Call<OpenTypeBean> call, Response<OpenTypeBean> response) {
                        applyOpenType(response.body());
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtil.info("\u81ea\u5a92\u4f53\u5f00\u5173\u8bf7\u6c42\u5f02\u5e38");
                        // 失败后也初始化广告
                        AdInitializer.getInstance().initAds();
                    }
                });
    }

    /**
     * 处理开关请求结果
     */
    private void applyOpenType(OpenTypeBean data) {
        // A status other than "1" stores nothing but still reaches initAds below, so earlier
        // switch values stay in effect.
        if ("1".equals(data.getStatus())) {
            OpenTypeBean.DataBean dataBean = data.getData();
            // 存储所有开关状态
            PrefsStore.putString("banner", dataBean.getBanner());
            PrefsStore.putString("startup_state", dataBean.getMedia().getStartUp());
            PrefsStore.putString("shutdown_state", dataBean.getMedia().getShutDown());
            PrefsStore.putString("infix_state", dataBean.getMedia().getInfix());
            PrefsStore.putString("welcome_re_state", dataBean.getMedia().getWelcomeRe());
            PrefsStore.putString("game_re_state", dataBean.getMedia().getGameRe());
            PrefsStore.putString("push_state", dataBean.getMedia().getPush());
            PrefsStore.putString("box_state", dataBean.getMedia().getBox());
            PrefsStore.putString("introduction_state", dataBean.getMedia().getIntroduction());
            PrefsStore.putString("natural_state", dataBean.getMedia().getNatural());
            PrefsStore.putString("mv_re_state", dataBean.getMedia().getMvRe());
            PrefsStore.putString("download_state", dataBean.getMedia().getDonwloadType());
            PrefsStore.putString("pay4ad_state", dataBean.getMedia().getPay4Ad());

            LogUtil.info("OpenStatus:" +
                    dataBean.getBanner() + "|" +
                    dataBean.getMedia().getStartUp() + "|" +
                    dataBean.getMedia().getShutDown() + "|" +
                    dataBean.getMedia().getInfix() + "|" +
                    dataBean.getMedia().getWelcomeRe() + "|" +
                    dataBean.getMedia().getGameRe() + "|" +
                    dataBean.getMedia().getPush() + "|" +
                    dataBean.getMedia().getBox() + "|" +
                    dataBean.getMedia().getIntroduction() + "|" +
                    dataBean.getMedia().getNatural() + "|" +
                    dataBean.getMedia().getMvRe() + "|" +
                    dataBean.getMedia().getDonwloadType() + "|" +
                    dataBean.getMedia().getPay4Ad());
        }

        // 初始化广告
        AdInitializer.getInstance().initAds();
    }

    // ==================== 域名应用 ====================

    /**
     * 应用 CDN 域名配置
     */
    private void applyResourceUrl(ResourceUrlBean.DataBean data) {
        // A null data block still loads local resources, using the stored domains.
        if (null != data) {
            saveDomain(data.getDomain(), "resource_url");
        }
        useLocalResources();
    }

    /**
     * 应用 ZIP URL 配置
     */
    private void applyZipUrl(ResourceUrlBean.DataBean data) {
        if (null != data) {
            saveDomain(data.getDomainZip(), "zip_url");
        }
    }

    /**
     * 比较远程域名与本地域名，如果不同则保存
     */
    private void saveDomain(String remoteDomain, String key) {
        // App.useSharedConfig selects the store for both the read and the write, so the comparison
        // and the update always use the same store.
        String localDomain = App.useSharedConfig
                ? SharedConfig.getInstance().getString(key)
                : PrefsStore.getString(key, "");

        LogUtil.debug("\u57df\u540d === " + remoteDomain);
        LogUtil.debug("\u672c\u5730\u57df\u540d === " + localDomain);
        // A write happens only when the values differ. If the remote domain equals the stored one,
        // the store is left untouched.
        if (!remoteDomain.equals(localDomain)) {
            if (App.useSharedConfig) {
                SharedConfig.getInstance().putString(key, remoteDomain);
            } else {
                PrefsStore.putString(key, remoteDomain);
            }
        }
    }

    /**
     * 使用本地保存的资源配置
     */
    private void useLocalResources() {
        LocalResources.load();
    }

    /**
     * 请求指定 URL，只记录结果
     */
    public void pingUrl(String url) {
        // Only success or failure is logged; the response body is ignored.
        ServiceFactory.getCdnService().ping(url)
                .enqueue(new BaseCallback<String>() {
                    @Override
                    protected void onSuccess(Call<String> call, Response<String> response) {
                        LogUtil.debug("onSuccess");
                    }

                    @Override
                    protected void onFail(String message) {
                        LogUtil.debug("onFail");
                    }
                });
    }
}
