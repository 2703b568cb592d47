package com.jalnoren.stats;

/**
 * 一个页面的停留记录
 */
class Entry {
    private String name;
    private long startTime;
    private long accumulated;
    private long duration;
    private String extra;
    private String category;

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /** 离开应用的累计时间 */
    long getAccumulated() {
        return accumulated;
    }

    void setAccumulated(long accumulated) {
        this.accumulated = accumulated;
    }

    long getDuration() {
        return duration;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    String getExtra() {
        return extra;
    }

    void setExtra(String extra) {
        this.extra = extra;
    }

    String getCategory() {
        return category;
    }

    void setCategory(String category) {
        this.category = category;
    }
}
