/*
 * Loads the lower-left cross-promotion self-monitored ads. handleAd places each bean under the
 * welcomere category folder and downloads its icon image, tracking start and success and passing
 * the bean to onAdReady on success. getUrl returns null for single beans. getFirstUrl instead
 * reads the ad list cached under cacheKey, deletes entries whose app is installed or which
 * checkAdChanged flags, and serializes the rest.
 */
package com.jalnoren.plugin.googlead.detail;

import android.text.TextUtils;

import com.jalnoren.util.StorageUtil;
import com.jalnoren.plugin.googlead.bean.ADDetailBean;
import com.jalnoren.umeng.AdSender;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.download2.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 自监测左下角互推：
 * <p> 下载icon图</p>
 */

public class WelcomeAd extends AbstractSelfAdLoader {
    public WelcomeAd() {
        logTag = "左下角互推";
        categoryName = "welcomere/";
        super.init(4);
    }

    @Override
    protected void handleAd(ADDetailBean adBean) {
        adBean.setRelativePath("/bbzmt/" + categoryName + adBean.getIdent());
        adBean.setFolderPath(StorageUtil.getBaseDir() + adBean.getRelativePath());
        // Passes "icon" as the second argument, where the startup loader passes null.
        downloadImage(adBean, "icon", new AdDownloadListener() {
            @Override
            public void onStart(ADDetailBean bean) {
                AdSender.getInstance().trackEvent("71273BC52ED8A521D15A9D8697D7102C");
            }

            @Override
            public void onSuccess(ADDetailBean bean, DownloadTask task) {
                AdSender.getInstance().trackEvent("B8978887FC993D44CD3FB78CE2F901EF");
                onAdReady(bean);
            }

            @Override
            public void onFailure(ADDetailBean bean, DownloadTask task) {

            }
        });
    }

    @Override
    public String getUrl(ADDetailBean bean) {
        return null;
    }

    @Override
    public String getFirstUrl() {
        return readCachedAdList(cacheKey);
    }

    private String readCachedAdList(String cacheKey) {
        String json = PrefsStore.getString(cacheKey, "");
        List<ADDetailBean> filterList = new ArrayList<>();
        String adList = "";
        // Nothing is stored yet, so the method returns before parsing and before any deletion.
        if (TextUtils.isEmpty(json)) {
            return adList;
        }
        List<ADDetailBean> temp = parseAdList(json);
        for (ADDetailBean bean : temp) {
            // Each rejected bean has its data deleted during this read. For example, a cached list
            // of three where one app is installed yields two serialized ads and one deletion.
            if (ApkFileUtil.isAppInstalled(bean.getAppKey()) || checkAdChanged(bean)) {
                deleteAdData(bean);
            } else {
                filterList.add(bean);
            }
        }
        // If every bean is filtered out, the empty string is returned rather than a serialized
        // empty list.
        if (filterList.size() > 0) {
            adList = serializeAds(filterList);
            LogUtil.logTag(logTag, "获取详细广告数据：" + adList);
        }
        return adList;
    }

}
