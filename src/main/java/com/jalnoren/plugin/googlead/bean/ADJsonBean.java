/*
 * Top-level wrapper of a package's JSON; getCommon returns the parsed ad entries.
 */
package com.jalnoren.plugin.googlead.bean;

import java.util.List;

/**
 * 广告包中的 JSON：{"common":[...]}
 */
public class ADJsonBean {
    private List<ADDetailBean> common;

    public List<ADDetailBean> getCommon() {
        return common;
    }
}
