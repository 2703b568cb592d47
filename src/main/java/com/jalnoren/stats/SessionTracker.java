/*
 * Measures foreground use for the statistics SDK. onResume compares the gap since the last
 * foreground pause with 30 Clock units to decide whether a new usage session begins. A new session
 * gets a random UUID id, tells EventStore, and reports the previously persisted total through
 * DurationListener. onPause and forcePause add the time since resumeTime to the running total,
 * persist it in Prefs, and store a type "10" EventRecord through EventLogger. The calls must
 * alternate resume then pause, since each duration is measured from the last resumeTime.
 */
package com.jalnoren.stats;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * 操作日志：<br>
 * 1、应用每次启动；<br>
 * 2、一次性使用多长时间；<br>
 * 3、累计使用多长时间；<br>
 */
class SessionTracker {
    private Context context;

    /**
     * Running foreground total for the current session, mirrored to Prefs under
     * "aiolos_curForgroundDuration" on every pause.
     */
    private long totalDuration;// 累计使用时间
    /**
     * The total before the latest pause was added, mirrored to Prefs under
     * "aiolos_lastForgroundDuration".
     */
    private long previousTotal;// 上次的总使用时间

    private long sessionStartTime;// 使用会话 开始时间
    private String sessionId = "0";// 使用会话 id

    private long resumeTime;
    /**
     * Zero when no foreground pause has been recorded since startup or since a pause that found
     * the app in the background.
     */
    private long pauseTime;
    private long nowTime;

    private Session currentSession;

    /**
     * Gap between the last foreground pause and this resume; above 30 Clock units it ends the
     * session.
     */
    private long idleTime;//一次会话里的间歇时间（用于判断这是否是一次新的启动）

    private DurationListener durationListener;

    private SessionTracker() {

    }

    /**
     * 外部获取访问实例的唯一入口，使用了 "Lazy initialization holder class
     * idiom"方式，线程安全。
     */
    public synchronized static SessionTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void onResume() {
        nowTime = Clock.now();
        if(pauseTime != 0) {
            resumeTime = nowTime;
            idleTime = (resumeTime - pauseTime);
            // Example: pauseTime 1000 and resume at 1040 give an idle time of 40, so a new session
            // starts. A resume at 1020 gives 20, and the session id is kept.
            if (idleTime > 30) {// 间歇时间大于30，属于一次新的启动
                sessionStartTime = 0;//清空开始时间
                sessionId = "0";//清空sessionid
            }
        }

        if (sessionStartTime == 0) {// 新的使用会话

            sessionStartTime = Clock.now();// 设置一次操作的开始时间
            sessionId = UUID.randomUUID() + "";

            Log.e("com.example.app",
                    "【example-aiolos】新一轮的使用会话，sessionid:"
                            + sessionId);

            // 指定新的appkey
            AiolosConfig.getInstance().setAppKey(
                    "app-YOUR_SESSION_APP_KEY");

            try {
                // EventStore failures are printed and ignored so the session still starts.
                EventStore.getInstance().onSessionStart();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.e("com.example.app", "【example-aiolos】新的启动");

            // 恢复持久化的累计使用时间
            totalDuration = Prefs.getLong(context,
                    "aiolos_curForgroundDuration", 0);
            previousTotal = Prefs.getLong(context,
                    "aiolos_lastForgroundDuration", 0);

            // The current total already holds the last one, so it alone is the accumulated time.
            long cacheTotal = totalDuration;

            // The listener receives the total left in Prefs by the previous session, and only when
            // it is above zero.
            if (cacheTotal > 0 && durationListener != null) {//有应用缓存的累计使用时间
                // 上报累计使用时间
                durationListener.onDuration(cacheTotal);
            }

            // Only the in-memory totals restart at zero. Prefs keep the old values until the next
            // onPause or forcePause, so if the process ends first the same total is reported again
            // at the next new session.
            totalDuration = 0;
            previousTotal = 0;
        }

        // Without a foreground pause before it, this resume starts the next piece of use.
        if (pauseTime == 0) {
            resumeTime = nowTime;
        }

        // A fresh Session is created only if the last pause consumed the previous one.
        if (currentSession == null) {
            currentSession = new Session();
        }

    }

    /**
     * 切后台时调用
     */
    public void onStop() {
    }

    /**
     * pauseTime is cleared first, so a pause that finds the app in the background leaves it at 0.
     * Such a pause adds no duration, and the next onResume skips the idle test and keeps the
     * session id.
     */
    public void onPause() {
        pauseTime = 0;

        if (BackgroundChecker.isBackground(context)) {// 在后台
            return;
        }

        pauseTime = Clock.now();

        // Example: resumeTime 500 and pauseTime 620 give a duration of 120. If the total was 300,
        // previousTotal becomes 300 and the total 420, and both are persisted.
        long duration = pauseTime - resumeTime;//本次操作的时间
        previousTotal = totalDuration;
        totalDuration += duration;
        Prefs.putLong(context, "aiolos_lastForgroundDuration", previousTotal);
        Prefs.putLong(context, "aiolos_curForgroundDuration", totalDuration);

        if(currentSession != null) {
            currentSession.setStartTime(sessionStartTime);
            currentSession.setSessionId(sessionId);
            currentSession.setAppKey("app-YOUR_MAIN_APP_KEY");
            currentSession.setDuration(duration);
            currentSession.setFinished(true);//标识这次操作完成了，需要在这里上报

            reportSession();

            currentSession = null;
        }

    }

    /**
     * 强制暂停
     */
    public void forcePause() {
        // Same accounting as onPause, but without the background check. If currentSession is
        // already null, the totals still grow but no record is stored.
        pauseTime = Clock.now();

        long duration = pauseTime - resumeTime;//本次操作的时间
        previousTotal = totalDuration;
        totalDuration += duration;
        Prefs.putLong(context, "aiolos_lastForgroundDuration", previousTotal);
        Prefs.putLong(context, "aiolos_curForgroundDuration", totalDuration);

        if(currentSession != null) {
            currentSession.setStartTime(sessionStartTime);
            currentSession.setSessionId(sessionId);
            currentSession.setAppKey("app-YOUR_MAIN_APP_KEY");
            currentSession.setDuration(duration);
            currentSession.setFinished(true);//标识这次操作完成了，需要在这里上报

            reportSession();

            currentSession = null;
        }
    }

    public void setDurationListener(DurationListener listener) {
        this.durationListener = listener;
    }

    /**
     * 记录一次操作类型事件
     */
    private void reportSession() {
        // Stores only a finished Session. The event id is the app key, the timestamp is the
        // session start, and data holds the duration as text under type "10".
        if (currentSession != null && currentSession.isFinished()) {

            EventRecord record = new EventRecord();

            record.setEventId(currentSession.getAppKey());// 主appKey
            record.setTimestamp(currentSession.getStartTime() + "");// 时间戳

            record.setSessionId(currentSession.getSessionId());

            record.setData(currentSession.getDuration() + "");
            record.setType("10");

            record.setVersion(AppInfo.versionName);

            EventLogger.getInstance().storeEvent(record);

        }
    }

    /**
     * Snapshot of one foreground piece, filled at pause time and read once by reportSession.
     */
    class Session {
        private long startTime;
        private String appKey;
        private String sessionId;
        private long duration;
        private boolean finished;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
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

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    private static class InstanceHolder {
        private static final SessionTracker INSTANCE = new SessionTracker();
    }

}
