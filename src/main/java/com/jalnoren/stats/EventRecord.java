/*
 * Builds one statistics event in a JSONObject under short fixed keys, then serializes it with
 * toJson for storage. Every setter goes through set, so a later call for the same field replaces
 * the earlier value.
 */
package com.jalnoren.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条统计事件；未设置的字段不写入 JSON
 */
class EventRecord {
    private final JSONObject json = new JSONObject();

    /**
     * put's checked JSONException is rethrown as IllegalArgumentException, so setters need no
     * throws clause. With org.json, a null value removes the key instead of storing it.
     */
    private void set(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void setEventId(String value) {
        set("eid", value);
    }

    void setType(String value) {
        set("etp", value);
    }

    void setTimestamp(String value) {
        set("ets", value);
    }

    void setData(String value) {
        set("data", value);
    }

    void setVersion(String value) {
        set("spv", value);
    }

    void setAttrKey(String value) {
        set("attr", value);
    }

    void setAttrValue(String value) {
        set("attv", value);
    }

    void setSessionId(String value) {
        set("sessionId", value);
    }

    void setName(String value) {
        set("name", value);
    }

    void setStartTime(String value) {
        set("startTime", value);
    }

    void setDuration(String value) {
        set("duration", value);
    }

    void setExtra(String value) {
        set("extra", value);
    }

    void setCategory(String value) {
        set("category", value);
    }

    /**
     * Produces compact JSON that holds only the keys set so far; EventStore keeps this string as
     * one line.
     */
    String toJson() {
        return json.toString();
    }
}
