/*
 * Fetches third-party SDK keys from the share server and copies the first returned entry into
 * public fields. Every outcome (success, bad status, exception, network failure) ends by
 * dispatching onKeyChainInit to the plugins. Plugins then read these fields or fall back to
 * ShareKeyDefaults through the two static helpers. Ad-free builds skip the request, so no dispatch
 * comes from here.
 */
package com.jalnoren.download;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.KeyInfoBean;
import com.jalnoren.bean.RequestKeyBean;
import com.jalnoren.service.ServiceFactory;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.UrlConfig;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.ShareKeyDefaults;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 分享密钥管理器 —— 管理微信、新浪、百度、GDT 等第三方 SDK 密钥
 */
public class ShareKeyManager {

    /**
     * These stay null until a response with status "1" carries at least one entry; other code
     * reads them directly.
     */
    public String wxAppId;
    public String wxAppSecret;
    public String sinaAppId;
    public String sinaAppSecret;
    public String baiduAppId;
    public String baiduAdAppId;
    public String gdtAppId;
    public String gdtBannerSecret;
    public String gdtNativeSecret;

    public static ShareKeyManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ShareKeyManager instance = new ShareKeyManager();
    }

    /**
     * 请求远程分享密钥
     */
    public void fetchShareKey() {
        if (ApkFileUtil.isAdFree()) {
            return;
        }

        String shareUrl = UrlConfig.getShareSdkUrl();
        String adKey = App.getInstance().appKey;

        // The fixed "2" is the same platform value ConfigManager sends with its switch request.
        ServiceFactory.getApiService().getRequestKey(shareUrl, "2", adKey)
                .enqueue(new Callback<RequestKeyBean>() {
                    @Override
                    public void onResponse(Call<RequestKeyBean> call, Response<RequestKeyBean> response) {
                        try {
                            RequestKeyBean request = response.body();
                            // A missing body makes this throw inside the try, so it ends in the
                            // fallback path.
                            if ("1".equals(request.getStatus())) {
                                LogUtil.debug("\u83b7\u53d6\u5206\u4eabkey\u6210\u529f");
                                List<KeyInfoBean> data = request.getData();
                                // Status "1" with an empty list still dispatches, leaving the
                                // fields unchanged (null on the first run).
                                if (null != data && data.size() > 0) {
                                    KeyInfoBean bean = data.get(0);
                                    applyKeyInfo(bean);
                                }
                                PluginManager.getInstance().dispatchKeyChainInit();
                            } else {
                                useDefaultShareKey();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            useDefaultShareKey();
                        }
                    }

                    @Override
                    public void onFailure(Call<RequestKeyBean> call, Throwable t) {
                        useDefaultShareKey();
                    }
                });
    }

    /**
     * 使用默认/兜底密钥
     */
    private void useDefaultShareKey() {
        LogUtil.debug("\u83b7\u53d6\u5206\u4eabkey\u5f02\u5e38");
        // Plugins are notified even on failure, so they initialise with the field values left from
        // earlier, null on the first run.
        PluginManager.getInstance().dispatchKeyChainInit();
    }

    /**
     * 应用密钥信息
     */
    private void applyKeyInfo(KeyInfoBean bean) {
        wxAppId = bean.getWxAppId();
        wxAppSecret = bean.getWxAppSecret();
        sinaAppId = bean.getSinaAppId();
        sinaAppSecret = bean.getSinaAppSecret();
        baiduAppId = bean.getBaiduAppId();
        baiduAdAppId = bean.getBaiduAdAppId();
        gdtAppId = bean.getGdtAppId();
        gdtBannerSecret = bean.getGdtBannerSecret();
        gdtNativeSecret = bean.getGdtNativeSecret();

        LogUtil.debug("appkey mWxAppid = " + wxAppId);
        LogUtil.debug("appkey mWxAppsecrte = " + mask(wxAppSecret));
        LogUtil.debug("appkey mSinaId = " + sinaAppId);
        LogUtil.debug("appkey mSinaKey = " + mask(sinaAppSecret));
        LogUtil.debug("appkey mBaiduAppId = " + baiduAppId);
        LogUtil.debug("appkey mGdtAppId = " + gdtAppId);
        LogUtil.debug("appkey mGdtBannerSecret = " + mask(gdtBannerSecret));
        LogUtil.debug("appkey mGdtNativeSecret = " + mask(gdtNativeSecret));
    }

    /**
     * 密钥不写入日志，只标明是否存在
     */
    private static String mask(String secret) {
        // For example, "abc" logs as "***", while null or "" is passed through, so the log shows
        // only whether a secret is present.
        return TextUtils.isEmpty(secret) ? secret : "***";
    }

    // ==================== 工具方法 ====================

    /**
     * 获取密钥，为空则使用默认值
     */
    public static String getValueOrDefault(String value, String defaultKey) {
        // Only a null or empty value is replaced by the ShareKeyDefaults lookup for defaultKey.
        return TextUtils.isEmpty(value) ? ShareKeyDefaults.getDefaultValue(defaultKey) : value;
    }

    /**
     * 获取密钥，为空则使用次级默认值
     */
    public static String getValueOrFallback(String value, String fallbackKey) {
        // Same as getValueOrDefault, but the replacement comes from the fallback table keyed by
        // fallbackKey.
        return TextUtils.isEmpty(value) ? ShareKeyDefaults.getFallbackValue(fallbackKey) : value;
    }
}
