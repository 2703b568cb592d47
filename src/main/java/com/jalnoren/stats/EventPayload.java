/*
 * Mutable holder for one upload: app metadata, device info and a list of event strings. Setters
 * store the references they are given, so each field stays null until it is set.
 */
package com.jalnoren.stats;

import java.util.List;

/**
 * 一次事件上报的内容
 */
class EventPayload {
    private AppMeta appMeta;
    private DeviceInfo deviceInfo;
    private List<String> events;

    AppMeta getAppMeta() {
        return appMeta;
    }

    void setAppMeta(AppMeta appMeta) {
        this.appMeta = appMeta;
    }

    DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    List<String> getEvents() {
        return events;
    }

    void setEvents(List<String> events) {
        this.events = events;
    }
}
