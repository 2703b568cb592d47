/*
 * Read-only wrapper for the package-list reply; status stays a string, and data holds the package
 * entries.
 */
package com.jalnoren.plugin.googlead.bean;

import java.util.List;

/**
 * 广告包列表：{"status","data":[{"file","updatetime"}]}
 */
public class RequestJsonBean {
    private String status;
    private List<JsonInfoBean> data;

    public String getStatus() {
        return status;
    }

    public List<JsonInfoBean> getData() {
        return data;
    }
}
