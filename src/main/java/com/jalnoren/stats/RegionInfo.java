/*
 * Caches the device's region and carrier. init starts one request to an address decrypted from
 * AppInfo.cipherKeyB. On status "1" the listener parses the returned string into country,
 * province, city and carrier and writes each to Prefs. The getters read only Prefs, so values from
 * an earlier successful lookup are returned until a new one overwrites them, and "未设置" is returned
 * when nothing is stored.
 */
package com.jalnoren.stats;

import android.content.Context;

import org.json.JSONObject;

/**
 * 地理位置信息获取
 */
class RegionInfo {

    private Context context;

    private String tag;
    private String fallback;
    private String countryKey = "areaLogic_country";
    private String provinceKey = "areaLogic_province";
    private String cityKey = "areaLogic_city";
    private String carrierKey = "areaLogic_carrier";

    private RegionInfo() {

    }

    /**
     * 外部获取访问实例的唯一入口，使用了 "Lazy initialization holder class
     * idiom"方式，线程安全。
     *
     * @return RegionInfo的唯一实例
     */
    public synchronized static RegionInfo getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Any exception thrown while building or issuing the request is printed and swallowed, so init
     * itself does not fail.
     */
    public void init(Context context, String tag, String fallback) {
        this.context = context;
        this.tag = tag;
        this.fallback = fallback;

        try {
            fetchRegion();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void fetchRegion() {
         String url = CryptoUtil.decrypt(AppInfo.cipherKeyB,
         CryptoUtil.deriveKey("PtRYi3sp7TOR69UrKEIicA=="));//地理位置接口

        com.jalnoren.volley.Response.Listener<String> listener = new com.jalnoren.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                try {
                    JSONObject response = new JSONObject(json);

                    String status = response.getString("status");
                    if ("1".equals(status)) {// 网络正常
                        // 解析网络返回数据
                        String data = response.getString("data");
                        // Example: data ["A","B","C","D"] loses its first and last characters,
                        // giving "A","B","C","D". Removing quotes gives A,B,C,D, and the split
                        // yields four fields.
                        data = data.substring(1, data.length() - 1);
                        data = data.replace("\"", "");
                        String[] split = data.split(",");
                        // With fewer than three fields, the index access throws before any Prefs
                        // write, and the catch only prints the trace.
                        String country = split[0];
                        String province = split[1];
                        String city = split[2];
                        // The carrier is always the last field, so a three-field reply stores the
                        // city value as the carrier too.
                        String operator = split[split.length - 1];

                        // These four writes replace any values from an earlier lookup, and each
                        // getter below reads its own key.
                        Prefs.putString(context, countryKey, country);
                        Prefs.putString(context, provinceKey, province);
                        Prefs.putString(context, cityKey, city);
                        Prefs.putString(context, carrierKey, operator);

                         long now = System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Network errors are ignored, so the previously cached values stay in use.
        com.jalnoren.volley.Response.ErrorListener errorListener = new com.jalnoren.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(com.jalnoren.volley.VolleyError error) {

            }
        };
        HttpPoster.getInstance().get(context, url, listener,
                errorListener);

    }

    /**
     * 获取国家
     */
    public String getCountry() {
        // An empty or missing value becomes "未设置", so callers never receive an empty string; the
        // other three getters follow the same rule.
        String result = Prefs.getString(context, countryKey, "");

        if (result == null || "".equals(result)) {
            // 离线缓存中都没有国家字段，返回"未设置"
            result = "未设置";
        }
        return result;
    }

    /**
     * 获取省或直辖市
     */
    public String getProvince() {
        String result = Prefs.getString(context, provinceKey, "");

        if (result == null || "".equals(result)) {
            // 离线缓存中都没有省字段，返回"未设置"
            result = "未设置";
        }
        return result;
    }

    /**
     * 获取城市
     */
    public String getCity() {
        String result = Prefs.getString(context, cityKey, "");

        if (result == null || "".equals(result)) {
            // 离线缓存中都没有城市字段，返回"未设置"
            result = "未设置";
        }
        return result;
    }

    /**
     * 获取运营商
     */
    public String getCarrier() {
        String result = Prefs.getString(context, carrierKey, "");

        if (result == null || "".equals(result)) {
            // 离线缓存中都没有运营商字段，返回"未设置"
            result = "未设置";
        }
        return result;
    }

    private static class InstanceHolder {
        private static final RegionInfo INSTANCE = new RegionInfo();
    }
}
