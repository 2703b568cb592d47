/*
 * Plain mutable bean for a two-level tracking entry: the level strings tr1 and tr2, plus a
 * timestamp, a version and an attribute key and value. All fields are strings that stay null until
 * set, and each getter returns exactly what was last stored.
 */
package com.jalnoren.stats;

/**
 * 一条两级埋点
 */
class TrackRecord {
    private String tr1;
    private String tr2;
    private String timestamp;
    private String version;
    private String attrKey;
    private String attrValue;

    String getTr1() {
        return tr1;
    }

    void setTr1(String tr1) {
        this.tr1 = tr1;
    }

    String getTr2() {
        return tr2;
    }

    void setTr2(String tr2) {
        this.tr2 = tr2;
    }

    String getTimestamp() {
        return timestamp;
    }

    void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    String getVersion() {
        return version;
    }

    void setVersion(String version) {
        this.version = version;
    }

    String getAttrKey() {
        return attrKey;
    }

    void setAttrKey(String attrKey) {
        this.attrKey = attrKey;
    }

    String getAttrValue() {
        return attrValue;
    }

    void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }
}
