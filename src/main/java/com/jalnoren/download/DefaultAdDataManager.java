/*
 * Serves ad data bundled in the app's assets. loadDefaultData reads res/android_zh.json into
 * defaultJson; ad-free builds skip it. Both filter methods return nothing until it has run, and
 * they re-parse the JSON with Gson on every call. hasWelcomeAds keeps welcome entries whose image
 * exists in the recommend asset folder and whose appKey differs from this app's. filterShutDownAds
 * keeps shutdown entries with an existing image whose app is not installed.
 */
package com.jalnoren.download;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DefaultSelfAdBean;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.AssetUtil;
import com.jalnoren.util.IoUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认广告数据管理器 —— 管理 assets 中打包的广告数据
 */
public class DefaultAdDataManager {

    /**
     * Replaced only when the JSON has a non-empty welcome list; otherwise it keeps the previous
     * call's result.
     */
    public List<DefaultDataBean> welcomeAds;
    private List<DefaultDataBean> shutDownAds;
    private String defaultJson;

    public static synchronized DefaultAdDataManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final DefaultAdDataManager instance = new DefaultAdDataManager();
    }

    /**
     * 加载本地默认广告 JSON 数据
     */
    public void loadDefaultData() {
        if (ApkFileUtil.isAdFree()) {
            return;
        }
        readDefaultJson();
    }

    /**
     * 读取 assets 中的默认广告 JSON 文件
     */
    private void readDefaultJson() {
        defaultJson = IoUtils.readAsset("res/android_zh.json");
    }

    /**
     * 获取默认欢迎期自有交叉数据
     * @return 是否存在可展示的欢迎期自有交叉数据
     */
    public boolean hasWelcomeAds() {
        if (TextUtils.isEmpty(defaultJson)) {
            return false;
        }

        DefaultSelfAdBean bean = new Gson().fromJson(defaultJson, DefaultSelfAdBean.class);
        if (null != bean && null != bean.getWelcomeRe()) {
            List<DefaultDataBean> welcomeRe = bean.getWelcomeRe();
            if (null != welcomeRe && welcomeRe.size() > 0) {
                welcomeAds = new ArrayList<>();
                for (int i = 0; i < welcomeRe.size(); i++) {
                    DefaultDataBean defaultDataBean = welcomeRe.get(i);
                    // Because the beans are freshly parsed on each call, the folder prefix is
                    // never added twice. setImage then stores the full asset path on each entry
                    // that is kept.
                    String imagePath = "res/img/xx/g/recommend/" + defaultDataBean.getImage();
                    if (AssetUtil.exists(App.getInstance(), imagePath)
                            && !App.getInstance().appKey.equals(defaultDataBean.getAppKey())) {
                        defaultDataBean.setImage(imagePath);
                        welcomeAds.add(defaultDataBean);
                    }
                }
                // For example, 3 entries where one image is missing and one carries this app's key
                // leave a list of 1, so the result is true.
                return welcomeAds.size() > 0;
            }
        }
        return false;
    }

    /**
     * 获取默认结束期自有交叉数据
     * @return 结束期自有交叉数据列表
     */
    public List<DefaultDataBean> filterShutDownAds() {
        if (TextUtils.isEmpty(defaultJson)) {
            return null;
        }

        DefaultSelfAdBean bean = new Gson().fromJson(defaultJson, DefaultSelfAdBean.class);
        if (null != bean && null != bean.getShutDown()) {
            List<DefaultDataBean> shutDown = bean.getShutDown();
            if (null != shutDown && shutDown.size() > 0) {
                shutDownAds = new ArrayList<>();
                for (int i = 0; i < shutDown.size(); i++) {
                    DefaultDataBean defaultDataBean = shutDown.get(i);
                    String imagePath = "res/img/xx/g/recommend/" + defaultDataBean.getImage();
                    // 只将 assets 存在的资源和 未安装的APP 展示
                    if (AssetUtil.exists(App.getInstance(), imagePath)
                            && !ApkFileUtil.isAppInstalled(defaultDataBean.getAppKey())) {
                        defaultDataBean.setImage(imagePath);
                        shutDownAds.add(defaultDataBean);
                    }
                }
                // May return an empty list if every entry is filtered out. null means the JSON is
                // empty or has no shutdown entries.
                return shutDownAds;
            }
        }
        return null;
    }
}
