/*
 * Third-party banner data: image URLs, two tracking-URL lists and one landing link. Each list is
 * null, not empty, when absent, and nothing here checks sizes.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 第三方横幅广告：{"img":[...],"pm":[...],"cm":[...],"lp"}
 */
public class ThirdPartyADBean {
    private List<String> img;
    private List<String> pm;
    private List<String> cm;
    private String lp;

    public List<String> getImg() {
        return img;
    }

    public List<String> getPm() {
        return pm;
    }

    public List<String> getCm() {
        return cm;
    }

    public String getLp() {
        return lp;
    }
}
