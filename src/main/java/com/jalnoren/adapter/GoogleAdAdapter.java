/*
 * Starts the ad plugin found under "GoogleAd" and fetches ad data from it by numeric type, doing
 * nothing or returning an empty string when lookup yields null.
 */
package com.jalnoren.adapter;

import com.jalnoren.plugins.api.JalnorenAdApi;

/**
 * Google广告SDK方法适配器
 */
public class GoogleAdAdapter extends ModuleBridge {



    /**
     * 初始化google广告
     */
    public static void initGoogleAd(){
        JalnorenAdApi plugin = (JalnorenAdApi) lookup("GoogleAd");
        if(plugin!=null){
            plugin.startUp();
        }
    }

    public static String getAdData(int type){
        JalnorenAdApi plugin = (JalnorenAdApi) lookup("GoogleAd");
        return plugin==null ? "" : plugin.getADData(type);
    }
}
