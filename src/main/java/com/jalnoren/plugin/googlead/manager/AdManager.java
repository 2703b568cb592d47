/*
 * Builds addresses and names for the self-run ad flow and wraps count resets, error reporting and
 * session clearing. getInstance refreshes both static addresses, the package domain and the
 * excluded key on every call, so addresses read through it follow the saved domains. The static
 * fields stay null until getInstance runs for the first time.
 */
package com.jalnoren.plugin.googlead.manager;

import com.jalnoren.app.App;
import com.jalnoren.download.ServerConfig;
import com.jalnoren.umeng.AdSender;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.util.UrlConfig;

import java.util.Collections;

/**
 * 自监测广告的配置：列表接口、广告包与图片的域名、包名与目录名、展示计数和错误上报
 */
public class AdManager {

    private static final String ERROR_EVENT = "selfad_error";
    private static final AdManager instance = new AdManager();

    /** 广告包列表接口 */
    public static String requestType;
    /** 广告图片的域名 */
    public static String imageBaseUrl;

    /** 广告包的域名 */
    public String baseUrl;
    /** 广告包解压目录名 */
    public String folderName = "json";
    /** 不推广的应用：本应用自己 */
    public Iterable<String> excludedAppKeys;

    /**
     * 每次取用时按当前保存的域名更新地址
     */
    public static AdManager getInstance() {
        // Recomputed on each call, so a changed API domain takes effect at once.
        requestType = UrlConfig.getApiBaseUrl() + "api.php/v2/get_self_ad_list";
        imageBaseUrl = UrlConfig.getPicUrl();
        instance.baseUrl = UrlConfig.getZipUrl();
        // The running app's own key is the only exclusion.
        instance.excludedAppKeys = Collections.singletonList(App.getInstance().appKey);
        return instance;
    }

    /**
     * 广告包中 JSON 文件的名字（不含 .json）
     */
    public String getJsonZipName(int position) {
        // For example, position 1 gives "selfad_1".
        return "selfad_" + position;
    }

    /**
     * 请求列表时发送的数据：广告位
     */
    public String getJsonUrl(int position) {
        return String.valueOf(position);
    }

    /**
     * 展示计数的保存键
     */
    public static String countKey(String key, int position) {
        // For example, key "start" and position 4 give "selfad_count_start_4", the key that
        // PluginGoogleAd counts under.
        return "selfad_count_" + key + "_" + position;
    }

    /**
     * 清空广告位的展示计数
     */
    public void clearCount(int position) {
        // Clears only the count stored under key "selfad" for this position.
        PrefsStore.remove(countKey("selfad", position));
    }

    public void reportError(String code) {
        AdSender.getInstance().trackEventKeyValue(ERROR_EVENT, code);
    }

    /**
     * 令牌失效：丢弃保存的会话值
     */
    public void onTokenError() {
        ServerConfig.getInstance().clear();
    }
}
