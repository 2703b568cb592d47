/*
 * Sets up the startup-screen self-monitored ad loader. The constructor sets the log tag and
 * storage category, then calls the parent's init. Each bean passed to handleAd gets relative and
 * absolute folder paths built from the category and the bean's ident. Its image is then
 * downloaded, with start and success events tracked, and the bean goes to onAdReady once the
 * download succeeds. getUrl gives the bean's fields as a hand-built JSON string, or an empty
 * string when the ad is filtered out.
 */
package com.jalnoren.plugin.googlead.detail;

import com.jalnoren.app.App;
import com.jalnoren.util.StorageUtil;
import com.jalnoren.plugin.googlead.bean.ADDetailBean;
import com.jalnoren.umeng.AdSender;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.download2.DownloadTask;

/**
 * Description : 自监测开屏广告
 */

public class StartupAd extends AbstractSelfAdLoader {
    public StartupAd() {
        logTag = "开屏";
        // The category ends in a slash because addAd appends the ident directly after it.
        categoryName = "startup/";
        super.init(1);
    }

    @Override
    protected void handleAd(ADDetailBean adBean) {
        addAd(adBean);
    }

    private void addAd(final ADDetailBean adBean) {
        // Example: ident "a1" gives the relative path "/bbzmt/startup/a1", which the next step
        // prefixes with the storage base directory to form the folder path.
        adBean.setRelativePath("/bbzmt/" + categoryName + adBean.getIdent());
        adBean.setFolderPath(StorageUtil.getBaseDir() + adBean.getRelativePath());
        // onAdReady is reached only from onSuccess, so an ad whose image download fails is never
        // handed on as ready.
        downloadImage(adBean, null, new AdDownloadListener() {
            @Override
            public void onStart(ADDetailBean bean) {
                AdSender.getInstance().trackEvent("F6488AC37A1D2D5675B398EF9C9E2921");
            }

            @Override
            public void onSuccess(ADDetailBean bean, DownloadTask task) {
                AdSender.getInstance().trackEvent("038E78A991AC3F4F0C0C5E8BCD313C3C");
                onAdReady(bean);
            }

            @Override
            public void onFailure(ADDetailBean bean, DownloadTask task) {

            }
        });
    }

    @Override
    protected String getUrl(ADDetailBean bean) {
        return prepareAd(bean);
    }

    @Override
    public String getImageName(ADDetailBean adBean) {
        // The app-wide verticalEnabled flag picks the vertical image name; otherwise the regular
        // image name is used.
        return App.getInstance().verticalEnabled ? adBean.getVerticalImage() : adBean.getImage();
    }

    /**
     * Returns "" unless the bean is non-null, in its time range, its appKey app is not installed
     * and checkAdChanged is false. The null test comes first so the later calls never see null.
     */
    private String prepareAd(ADDetailBean adDetailBean) {
        String adUrl = "";
        if (adDetailBean != null
                && isInTimeRange(adDetailBean)
                && !ApkFileUtil.isAppInstalled(adDetailBean.getAppKey())
                && !checkAdChanged(adDetailBean)) {
            adUrl = toJsonString(adDetailBean);
        }
        return adUrl;
    }

    private String toJsonString(ADDetailBean adDetailBean) {
        // The keys are fixed. appLink carries getOpenUrl, and appImagePath always carries
        // getImage, even when getImageName would choose the vertical image.
        return "{\"adType\":\"" + adDetailBean.getAdType()
                + "\",\"mediaage\":\"" + adDetailBean.getMediaAge()
                + "\",\"vertiserId\":\"" + adDetailBean.getVertiserId()
                + "\",\"appKey\":\"" + adDetailBean.getAppKey()
                + "\",\"appName\":\"" + adDetailBean.getAppName()
                + "\",\"appLink\":\"" + adDetailBean.getOpenUrl()
                + "\",\"appImagePath\":\"" + adDetailBean.getImage()
                + "\",\"openType\":\"" + adDetailBean.getOpenType()
                + "\",\"adID\":\"" + adDetailBean.getId()
                + "\",\"mediatype\":\"" + adDetailBean.getMediaType()
                + "\",\"updateTime\":\"" + adDetailBean.getUpdateTime()
                + "\",\"exposure_url\":\"" + adDetailBean.getExposureUrl()
                + "\",\"click_url\":\"" + adDetailBean.getClickUrl()
                + "\"}";
    }
}
