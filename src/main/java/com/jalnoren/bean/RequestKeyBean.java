/*
 * Key response: a status string and a list of key sets; the list is null when the response has no
 * data.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 第三方 SDK 的 key：{"status","data":[{...}]}
 */
public class RequestKeyBean {
    private String status;
    private List<KeyInfoBean> data;

    public String getStatus() {
        return status;
    }

    public List<KeyInfoBean> getData() {
        return data;
    }
}
