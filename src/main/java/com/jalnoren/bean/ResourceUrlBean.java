/*
 * Resource domain response: a status and a nested data object with two domain strings. The nested
 * class is static so a parser can create it, and a missing data object leaves getData() null.
 */
package com.jalnoren.bean;

/**
 * 资源域名：{"status","data":{"domain","domainZip"}}
 */
public class ResourceUrlBean {
    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String domain;
        private String domainZip;

        public String getDomain() {
            return domain;
        }

        public String getDomainZip() {
            return domainZip;
        }
    }
}
