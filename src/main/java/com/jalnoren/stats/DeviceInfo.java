/*
 * Immutable device description whose seven string fields are fixed at construction and only read
 * through getters.
 */
package com.jalnoren.stats;

/**
 * 设备描述数据
 */
class DeviceInfo {
    private final String deviceId;
    private final String deviceType;
    private final String brand;
    private final String language;
    private final String resolution;
    private final String deviceVersion;
    private final String platformType;

    /**
     * All seven parameters are strings, so passing them in the wrong order still compiles and
     * silently swaps fields; keep to the parameter order shown.
     */
    DeviceInfo(String deviceId, String deviceType, String brand, String language, String resolution,
               String deviceVersion, String platformType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.brand = brand;
        this.language = language;
        this.resolution = resolution;
        this.deviceVersion = deviceVersion;
        this.platformType = platformType;
    }

    String getDeviceId() {
        return deviceId;
    }

    String getDeviceType() {
        return deviceType;
    }

    String getBrand() {
        return brand;
    }

    String getLanguage() {
        return language;
    }

    String getResolution() {
        return resolution;
    }

    String getDeviceVersion() {
        return deviceVersion;
    }

    String getPlatformType() {
        return platformType;
    }
}
