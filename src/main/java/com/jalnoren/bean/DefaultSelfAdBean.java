/*
 * Built-in promotion data in two lists of DefaultDataBean entries; a list absent from the JSON is
 * null, not empty.
 */
package com.jalnoren.bean;

import java.util.List;

/**
 * 内置的推广数据：{"welcomeRe":[...],"shutDown":[...]}
 */
public class DefaultSelfAdBean {
    private List<DefaultDataBean> welcomeRe;
    private List<DefaultDataBean> shutDown;

    public List<DefaultDataBean> getWelcomeRe() {
        return welcomeRe;
    }

    public List<DefaultDataBean> getShutDown() {
        return shutDown;
    }
}
