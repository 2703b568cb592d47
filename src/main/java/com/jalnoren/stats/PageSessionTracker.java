/*
 * Times named sessions and, when one ends, stores its duration as an event record through
 * EventLogger. init must run before beginSession, since entries is created there. onStart marks a
 * start point when the app is not in the background. onPause adds the time since that point to
 * every open session, and endSession then subtracts that total from the elapsed time.
 */
package com.jalnoren.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话时长统计
 */
class PageSessionTracker {

    /**
     * Keyed by session name, so starting a session whose name is already open replaces it and
     * loses its earlier start time.
     */
    private Map<String, Entry> entries;
    // 保存上下文
    private Context appContext;

    /**
     * 离线时间起始点
     */
    private long offlineStart;

    /**
     * 应用暂停时间
     */
    private long pauseTime;

    private PageSessionTracker() {

    }

    public synchronized static PageSessionTracker getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final PageSessionTracker instance = new PageSessionTracker();
    }

    public void init(Context appContext) {
        this.appContext = appContext;
        entries = new HashMap<String, Entry>();
    }

    public void onDestroy() {
    }

    public void onStop() {
    }

    /**
     * 重置离线时间起始点，非后台时记录当前时间
     */
    public void onStart() {
        offlineStart = 0;
        // In the background offlineStart stays 0, which makes the next onPause add nothing.
        if (!BackgroundChecker.isBackground(appContext)) {
            offlineStart = Clock.now();
        }
    }

    /**
     * 记录暂停时间
     */
    public void onPause() {
        pauseTime = Clock.now();
        addOfflineTime();
    }

    /**
     * 计算离线时间并更新至每一个未结束的事件数据中
     */
    private void addOfflineTime() {
        // Example: offlineStart 5000 and pauseTime 8000 add 3000 to every open entry, including
        // entries begun after onStart.
        long offlineTime = offlineStart > 0 ? pauseTime - offlineStart : 0;
        // 更新至每一个未结束的事件数据中
        if (null != entries && entries.size() > 0) {
            for (Map.Entry<String, Entry> entryTemp : entries.entrySet()) {
                Entry entry = entryTemp.getValue();
                entry.setAccumulated(entry.getAccumulated() + offlineTime);
            }
        }
    }

    /**
     * 开始会话，使用当前产生的时间戳标记时间起点
     */
    public void beginSession(String name) {
        long now = Clock.now();
        Entry entry = new Entry();
        entry.setName(name);
        entry.setStartTime(now);
        entries.put(name, entry);
    }

    /**
     * 开始会话（详细版）
     */
    public void beginSessionDetailed(String name, String extra, String category) {
        long now = Clock.now();
        Entry entry = new Entry();
        entry.setName(name);
        entry.setStartTime(now);
        entry.setExtra(extra);
        entry.setCategory(category);
        entries.put(name, entry);
    }

    /**
     * 结束会话，计算时长
     */
    public void endSession(String name) {
        // Before init, or with no open sessions, this returns without storing anything.
        if (null == entries || entries.size() <= 0) {
            return;
        }
        // 计算停留时长
        Entry entry = entries.get(name);
        if (null != entry) {
            // Example: a session begun at 1000 with 3000 accumulated and ended at 10000 gets 10000
            // - 1000 - 3000 = 6000, in Clock.now() units.
            long duration = Clock.now() - entry.getStartTime() - entry.getAccumulated();
            entry.setDuration(duration);

            EventRecord record = new EventRecord();
            record.setName(entry.getName());
            // Duration records use type 10, and the start time and duration are stored as decimal
            // strings.
            record.setType("10");
            record.setStartTime(entry.getStartTime() + "");
            record.setDuration(entry.getDuration() + "");
            record.setExtra(entry.getExtra());
            record.setCategory(entry.getCategory());
            // 存储时长事件数据
            EventLogger.getInstance().storeEvent(record);

            // Removing the entry means a second endSession with the same name finds nothing and
            // stores no record.
            entries.remove(name);
        }
    }

    /**
     * Per-session state: accumulated grows on each onPause while the session is open, and duration
     * is set only by endSession.
     */
    class Entry {
        private String name;
        private long startTime;
        private long duration;
        private long accumulated;
        private String extra;
        private String category;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public long getAccumulated() {
            return accumulated;
        }

        public void setAccumulated(long accumulated) {
            this.accumulated = accumulated;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

    }

}
