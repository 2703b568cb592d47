/*
 * Builds the server addresses the app calls, switching between a test host and a production host
 * on App.isDebug, which is read again on every call. Several getters return the same API base, and
 * endpoint getters append fixed paths to that base or to a private payment base. The picture and
 * zip addresses first read a stored value, from SharedConfig when App.useSharedConfig is set and
 * otherwise from PrefsStore, and fall back to built-in hosts when it is empty.
 */
package com.jalnoren.util;

import android.text.TextUtils;

import com.jalnoren.app.App;

/**
 * 服务端接口地址集合
 */
public class UrlConfig {

    /**
     * The server, root, endpoint, gateway, host and alternate-host getters all return this value,
     * so changing it moves every one of them and every path built on them.
     */
    public static String getApiBaseUrl() {
        return App.getInstance().isDebug ? "http://beta.api.kidsapp-test.example/" : "http://app-zh.kidsapp.example/";
    }

    /**
     * api请求基地址
     */
    public static String getApiServerUrl() {
        return getApiBaseUrl();
    }

    /**
     * api请求地址
     */
    public static String getApiRootUrl() {
        return getApiBaseUrl();
    }

    /**
     * api接口地址
     */
    public static String getApiEndpointUrl() {
        return getApiBaseUrl();
    }

    /**
     * 数据采集请求基地址
     */
    public static String getDataCenterUrl() {
        return App.getInstance().isDebug ? "http://testdc.kidsapp-test.example/" : "http://dc.kidsapp.example/";
    }


    /**
     * api请求基地址
     */
    public static String getApiGatewayUrl() {
        return getApiBaseUrl();
    }

    /**
     * 握手地址
     */
    public static String getShakeHandUrl() {
        // The base ends with a slash, so appended paths start without one.
        return getApiRootUrl() + "api.php/v2/shakeHand";
    }

    /**
     * token接口地址
     */
    public static String getTokenUrl() {
        return getApiRootUrl() + "api.php/v2/getToken";
    }

    /**
     * API服务器地址
     */
    public static String getApiHostUrl() {
        return getApiBaseUrl();
    }

    public static String getApiHostAltUrl() {
        return getApiBaseUrl();
    }

    /**
     * 图片地址
     */
    public static String getPicUrl() {
        // In debug the test picture host is always used and any stored value is ignored; in
        // release an empty or null stored "resource_url" falls back to the built-in host.
        String resourceUrl;
        if (App.getInstance().isDebug) {
            resourceUrl = "http://beta-pic.kidsapp-test.example/";
        } else {
            if (App.useSharedConfig) {
                resourceUrl = SharedConfig.getInstance().getString("resource_url");
            } else {
                resourceUrl = PrefsStore.getString("resource_url", "");
            }
            if (TextUtils.isEmpty(resourceUrl)) {
                resourceUrl = "http://pic.kidsapp.example/";
            }
        }
        return resourceUrl;
    }


    public static String getZipUrl() {
        String zipFilePath;
        // Unlike getPicUrl, a stored "zip_url" wins in both debug and release; the debug flag only
        // picks which default is used when nothing is stored.
        if (App.useSharedConfig) {
            zipFilePath = SharedConfig.getInstance().getString("zip_url");
        } else {
            zipFilePath = PrefsStore.getString("zip_url", "");
        }
        if (TextUtils.isEmpty(zipFilePath)) {
            if (App.getInstance().isDebug) {
                zipFilePath = "http://beta.admin.kidsapp-test.example/";
            } else {
                zipFilePath = "http://cache-api-ks.kidsapp.example/";
            }
        }
        return zipFilePath;
    }


    public static String getCenterUrl() {
        return App.getInstance().isDebug ? "http://center.kidsapp-test.example/" : "http://center.kidsapp.example/";
    }


    /**
     * 盒子跳转地址
     */
    public static String getBoxUrl() {
        return App.getInstance().isDebug ? "http://test.kidsapp-test.example/box/index.shtml" : "https://www.kidsapp-site.example/box/index.shtml";
    }

    /**
     * 法宝地址
     */
    public static String getFboxUrl() {
        return App.getInstance().isDebug ? "http://test-fbox.kidsapp-test.example/" : "http://fbox.kidsapp-site.example/";
    }

    /**
     * 获取国际化的视频列表地址
     */
    public static String getInternationalVideoListUrl() {
        return App.getInstance().isDebug ? "http://temp-api.kidsapp-test.example/api.php/v4/get_internation_video_list" : "http://app-zh.kidsapp.example/api.php/v4/get_internation_video_list";
    }

    /**
     * 测试本地路径
     */
    public static String getTestMediaUrl(String name) {
        // Not switched by the debug flag; the name goes between a fixed local directory and a
        // ".json" suffix, so "list" ends in "list.json".
        return "http://10.1.13.237/media/temp/testL/" + name + ".json";
    }


    /**
     * 获取app链接
     */
    public static String getAppUrl() {
        return App.getInstance().isDebug ? "http://temp-api.kidsapp-test.example/api.php/v4/get_app_url" : "http://app-zh.kidsapp.example/api.php/v4/get_app_url";
    }

    /**
     * 微信H5支付地址
     */
    public static String getWxH5PayUrl() {
        // The two payment-service addresses are fixed and ignore the debug flag.
        return "https://pay.echase.cn/payService/pay/wx/h5pay";
    }

    /**
     * 微信查询支付地址
     */
    public static String getWxPayQueryUrl() {
        return "https://pay.echase.cn/payService/pay/wx/query";
    }

    /**
     * 分享地址
     */
    public static String getShareSdkUrl() {
        return getApiBaseUrl() + "api.php/v4/get_share_sdk";
    }

    /**
     * 追踪广告数据
     */
    public static String getAdRedirectUrl() {
        // Ends with "?", so callers append query parameters directly.
        return App.getInstance().isDebug ? "http://testads.vamaker.com/r?" : "http://x.vamaker.com/r?";
    }

    /**
     * 检测设备API地址
     */
    public static String getCheckDeviceUrl() {
        // Device check, orders, goods, rule, protocol and activity info all share getPayBaseUrl,
        // so its debug switch moves them together.
        return getPayBaseUrl() + "V1/Ck/ckdevice/flag/1";
    }

    /**
     * 生成订单API地址
     */
    public static String getOrderGenUrl() {
        return getPayBaseUrl() + "V1/Order/order_gen/flag/1";
    }

    /**
     * 生成微信支付订单API地址
     */
    public static String getWxpayOrderUrl() {
        return getPayBaseUrl() + "V1/Order/getWxpayOrder/flag/1";
    }

    /**
     * 商品列表API地址
     */
    public static String getGoodsListUrl() {
        // The full address is logged each time before being built again and returned.
        LogUtil.log(getPayBaseUrl() + "V2/Goods/getList");
        return getPayBaseUrl() + "V2/Goods/getList";
    }

    /**
     * 规则说明H5地址
     */
    public static String getRuleUrl() {
        return getPayBaseUrl() + "Web/Index/rule";
    }

    /**
     * 协议地址
     */
    public static String getProtocolUrl() {
        return getPayBaseUrl() + "Web/Index/protocol";
    }

    private static String getPayBaseUrl() {
        return App.getInstance().isDebug ? "http://beta.pay.kidsapp-test.example/" : "http://pay.kidsapp.example/";
    }


    /**
     * 获取当前应用更新版本
     */
    public static String getUpdateVersionUrl() {
        return getApiBaseUrl() + "api.php/v4/get_update_version";
    }

    /**
     * 获取活动链接的相关信息
     */
    public static String getActivityInfoUrl() {
        return getPayBaseUrl() + "V2/Activity/getInfo/flag/1";
    }


}
