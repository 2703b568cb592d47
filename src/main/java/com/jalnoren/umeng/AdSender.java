/*
 * Reports analytics events to the MobclickAgent SDK, in some methods also to AiolosConfig, and
 * echoes most of them through LogAdapter. Public track methods check and reshape their arguments
 * into a plain event, a labelled event, a one-entry attribute map or a valued event, then pass
 * them to report helpers that wrap each MobclickAgent call in a Runnable handed to
 * UIUtil.runOnMainThreadOrPost. The single shared instance also keeps eventStartTimes, filled by
 * beginEvent and drained by endEvent, to report the seconds between matching begin and end calls.
 */
package com.jalnoren.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.stats.AiolosConfig;
import com.jalnoren.app.App;
import com.jalnoren.adapter.LogAdapter;
import com.jalnoren.util.ApkFileUtil;
import com.jalnoren.util.DefaultKeys;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.UIUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报工具
 */
public class AdSender {
    /**
     * The JVM initializes Holder only on first use in getInstance, so the AdSender is created
     * lazily and exactly once.
     */
    private static class Holder {
        private static final AdSender instance = new AdSender();
    }

    public static synchronized AdSender getInstance() {
        return Holder.instance;
    }

    /**
     * Used only as the log tag in beginEvent and endEvent.
     */
    private String platformName = "Umeng";

    /**
     * Start times of timed events, nested as event name to key to value to start time (epoch
     * seconds as a decimal string); an entry lives from beginEvent until the matching endEvent
     * removes it.
     */
    Map<String, Map<String, Map<String, String>>> eventStartTimes = new HashMap<>();

    /**
     * Configures MobclickAgent in this order: turns off its automatic activity duration tracking,
     * follows the app's debug flag, turns off the device check for test packages, initializes the
     * game agent when the IS_UGAME meta-data flag is set, and finally runs SdkInitializer.
     */
    public void init() {
        MobclickAgent.openActivityDurationTrack(false);
        // 调试模式
        MobclickAgent.setDebugMode(App.getInstance().isDebug);
        if (ApkFileUtil.isTestPackage()) {
            MobclickAgent.setCheckDevice(false);
        }
        if (App.getInstance().metaData.getBoolean("IS_UGAME")) {
            LogUtil.log("This is Ugame");
            UMGameAgent.init(App.getInstance());
        }

        SdkInitializer.initialize();
    }


    public void onResume() {
    }

    /**
     * The name is reported neither checked nor trimmed, then echoed to LogAdapter.
     */
    public void trackEvent(String eventName) {
        reportEvent(App.getInstance(), eventName);
        String key = "key:" + eventName;
        LogAdapter.logValues(eventName);
    }

    /**
     * Runs trackEvent, which already logs the name, then logs it again, so it reaches LogAdapter
     * twice; with fromPoint the name also goes to AiolosConfig.onEvent.
     */
    public void trackEventWithFlag(String eventName, boolean fromPoint) {
        trackEvent(eventName);
        LogAdapter.logValues(eventName);
        if (fromPoint) {
            AiolosConfig.getInstance().onEvent(eventName);
        }
    }

    /**
     * Null or empty names are dropped; the reported name is trimmed but the logged one is not. An
     * empty value gives a plain event, otherwise the value becomes the label, e.g. (" buy ",
     * "gold") reports event "buy" with label "gold".
     */
    public void trackEventKeyValue(String eventName, String value) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            reportEvent(App.getInstance(), eventName.trim());
            LogAdapter.logValues(eventName);
        } else {
            reportEventWithLabel(App.getInstance(), eventName.trim(), value);
            LogAdapter.logValues(eventName, value);
        }
    }

    /**
     * Same split as trackEventKeyValue; with fromPoint, AiolosConfig gets onEvent for an empty
     * value or onKeyEvent with the value otherwise, both with the trimmed name.
     */
    public void trackEventKeyValueWithFlag(String eventName, String value, boolean fromPoint) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            reportEvent(App.getInstance(), eventName.trim());
            if (fromPoint) {
                AiolosConfig.getInstance().onEvent(eventName.trim());
            }
            LogAdapter.logValues(eventName);
        } else {
            reportEventWithLabel(App.getInstance(), eventName.trim(), value);
            if (fromPoint) {
                AiolosConfig.getInstance().onKeyEvent(eventName.trim(), value);
            }
            LogAdapter.logValues(eventName, value);
        }
    }

    /**
     * eventName must be non-null because it is trimmed without a check. An empty param reports
     * subEvent as the label; otherwise a one-entry map is sent as attributes, e.g. ("level",
     * "stage", "3") sends {"stage": "3"} under "level".
     */
    public void trackEventWithParam(String eventName, String subEvent, String param) {
        if (TextUtils.isEmpty(param)) {
            reportEventWithLabel(App.getInstance(), eventName.trim(), subEvent);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(subEvent, param);
            reportEventWithMap(App.getInstance(), eventName.trim(), map);
        }
        LogAdapter.logValues(eventName, subEvent, param);
    }

    /**
     * Mirrors trackEventWithParam and, with fromPoint, forwards the same shape to AiolosConfig:
     * onKeyEvent with subEvent when param is empty, else onKeyValueEvent with subEvent and param.
     */
    public void trackEventWithParamAndFlag(String eventName, String subEvent,
                                           String param, boolean fromPoint) {
        if (TextUtils.isEmpty(param)) {
            reportEventWithLabel(App.getInstance(), eventName.trim(), subEvent);
            if (fromPoint) {
                AiolosConfig.getInstance().onKeyEvent(eventName.trim(), subEvent);
            }
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(subEvent, param);
            reportEventWithMap(App.getInstance(), eventName.trim(), map);
            if (fromPoint) {
                AiolosConfig.getInstance().onKeyValueEvent(eventName.trim(), subEvent, param);
            }
        }
        LogAdapter.logValues(eventName, subEvent, param);
    }

    /**
     * The raw map reaches reportEventWithMap by unchecked conversion, so its entries are not
     * checked to be strings; nothing is logged here.
     */
    public void trackEventWithMap(String eventName, Map map) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        reportEventWithMap(App.getInstance(), eventName.trim(), map);
    }

    /**
     * The name is neither checked nor trimmed. DefaultKeys.getDefaultKey() serves as the label
     * when param is empty, else as the attribute key for param; in that case the log lists param
     * before the default key.
     */
    public void trackEventWithDefault(String eventName, String param) {
        if (TextUtils.isEmpty(param)) {
            reportEventWithLabel(App.getInstance(), eventName, DefaultKeys.getDefaultKey());
            LogAdapter.logValues(eventName, DefaultKeys.getDefaultKey());
        } else {
            Map<String, String> map = new HashMap<>();
            map.put(DefaultKeys.getDefaultKey(), param);
            reportEventWithMap(App.getInstance(), eventName, map);
            LogAdapter.logValues(eventName, param, DefaultKeys.getDefaultKey());
        }
    }

    /**
     * Goes only to AiolosConfig, never to MobclickAgent; needs a non-empty name and key, and picks
     * onKeyEvent or onKeyValueEvent by whether value is empty.
     */
    public void trackCustomEventWithValue(String eventName, String key, String value) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            AiolosConfig.getInstance().onKeyEvent(eventName, key);
            LogAdapter.logValues(eventName, key);
        } else {
            AiolosConfig.getInstance().onKeyValueEvent(eventName, key, value);
            LogAdapter.logValues(eventName, key, value);
        }
    }

    /**
     * Counts the event in AiolosConfig alone, with no MobclickAgent report and no log.
     */
    public void trackCountEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        AiolosConfig.getInstance().onEvent(eventName);
    }

    /**
     * Needs a non-empty name, key and value. Without k_value, {key: value} goes to onMapEvent;
     * with it, key is passed separately and value becomes the map key, e.g. ("shop", "item",
     * "sword", "3") calls onKeyMapEvent("shop", "item", {"sword": "3"}).
     */
    public void trackEventWithKeyValue(String eventName, String key,
                                       String value, String k_value) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(key)
                || TextUtils.isEmpty(value)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(k_value)) {
            map.put(key, value);
            AiolosConfig.getInstance().onMapEvent(eventName, map);
            LogAdapter.logValues(eventName, key, value);
        } else {
            map.put(value, k_value);
            AiolosConfig.getInstance().onKeyMapEvent(eventName, key, map);
            LogAdapter.logValues(eventName, key, value, k_value);
        }
    }

    /**
     * Only an exactly empty key gives a plain event; any other key, null included, is stored under
     * the fixed attribute name "value", while the int is sent as the event's numeric value.
     */
    public void trackEventWithValue(String eventName, String key, int value) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if ("".equals(key)) {
            reportEvent(App.getInstance(), eventName.trim());
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("value", key);
            reportEventWithValue(App.getInstance(), eventName.trim(), map, value);
        }
    }

    /**
     * Null or empty names are ignored, but blank ones such as " " are still reported.
     */
    public void trackPageStart(String pageName) {
        if (pageName != null && !"".equals(pageName)) {
            reportPageStart(pageName);
        }
    }

    /**
     * Same filter as trackPageStart, so start and end calls for one page pass or fail together.
     */
    public void trackPageEnd(String pageName) {
        if (pageName != null && !"".equals(pageName)) {
            reportPageEnd(pageName);
        }
    }

    public void onAppCreate(String channel) {
    }

    public void onError(String error) {
    }

    public static void logUmengKill() {
        LogUtil.log("Umeng kill");
    }

    /**
     * Like the other report helpers below, this wraps the MobclickAgent call in a Runnable given
     * to UIUtil.runOnMainThreadOrPost; the arguments are final so the anonymous class can capture
     * them.
     */
    private void reportEvent(final Context context, final String eventName) {
        UIUtil.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(context, eventName);
            }
        });

    }

    private void reportEventWithLabel(final Context context, final String eventName, final String label) {
        UIUtil.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(context, eventName, label);
            }
        });

    }

    /**
     * The Runnable keeps the caller's map reference, not a copy; callers in this class build a
     * fresh map, except trackEventWithMap, which passes its own argument through.
     */
    private void reportEventWithMap(final Context context, final String eventName, final Map<String, String> map) {
        UIUtil.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(context, eventName, map);
            }
        });

    }

    /**
     * 统计带数值的事件
     * 参数eventName是ID, map是一个描述事件属性(attributes)的map, du是此
     * 事件的数值.
     */
    public void reportEventWithValue(final Context context, final String eventName,
                                     final Map<String, String> map, final int du) {
        // Unlike the other report helpers this one is public; endEvent calls it with its own
        // context and the whole seconds it computed as du.
        UIUtil.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEventValue(context, eventName, map, du);
            }
        });

    }

    private void reportPageStart(final String pageName) {
        UIUtil.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onPageStart(pageName);
            }
        });

    }

    private void reportPageEnd(final String pageName) {
        UIUtil.runOnMainThreadOrPost(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onPageEnd(pageName);
            }
        });

    }

    /**
     * 事件开始(用于统计事件)
     *
     * @param eventName 事件名称
     * @param key       产生变化的Key
     * @param value     产生变化的值
     */
    public void beginEvent(String eventName, String key, String value) {
        // Start time in whole epoch seconds; sub-second parts are dropped, so the duration in
        // endEvent has one-second resolution.
        long time = System.currentTimeMillis() / 1000;
        // Fetch or create the nested maps; the puts below store newly created ones and leave
        // existing ones in place. Beginning the same name, key and value again overwrites the
        // earlier start time.
        Map<String, Map<String, String>> eventDic = eventStartTimes.get(eventName);
        if (eventDic == null) {
            eventDic = new HashMap<>();
        }
        Map<String, String> keyDic = eventDic.get(key);
        if (keyDic == null) {
            keyDic = new HashMap<>();
        }
        keyDic.put(value, Long.toString(time));
        eventDic.put(key, keyDic);
        eventStartTimes.put(eventName, eventDic);
        String logStr = "EventBegin,eventName:" + eventName + ",Key:" + key + ",value:" + value;
        LogUtil.logTag(platformName, logStr);
        LogAdapter.logValues(logStr);
    }

    /**
     * 事件结束(用于统计事件)
     *
     * @param eventName 事件名称
     * @param key       产生变化的Key
     * @param value     产生变化的值
     */
    public void endEvent(Context context, String eventName, String key, String value) {
        String logStr;
        // All three levels must exist; if any is missing the event was never begun or has already
        // ended, so the not-started message is logged and nothing is reported.
        Map<String, Map<String, String>> eventDic = eventStartTimes.get(eventName);
        if (eventDic == null) {
            logStr = "事件未开始，eventName:" + eventName + ",Key:" + key + ",value:" + value;
            LogUtil.logTag(platformName, logStr);
            LogAdapter.logValues(logStr);
            return;
        }
        Map<String, String> keyDic = eventDic.get(key);
        if (keyDic == null) {
            logStr = "事件未开始，eventName:" + eventName + ",Key:" + key + ",value:" + value;
            LogUtil.logTag(platformName, logStr);
            LogAdapter.logValues(logStr);
            return;
        }
        String beginTime = keyDic.get(value);
        if (beginTime == null) {
            logStr = "事件未开始，eventName:" + eventName + ",Key:" + key + ",value:" + value;
            LogUtil.logTag(platformName, logStr);
            LogAdapter.logValues(logStr);
            return;
        }

        long endTime = System.currentTimeMillis() / 1000;
        // Duration in seconds, e.g. a start stored as "1000" and an end at 1045 gives 45, cast to
        // int for reportEventWithValue.
        int time = (int) (endTime - Long.valueOf(beginTime));
        // The attributes are {key: value}, e.g. key "weapon" and value "sword" report {"weapon":
        // "sword"} under eventName.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        reportEventWithValue(context, eventName, map, time);
        logStr = "EventEnd,eventName:" + eventName + ",Key:" + key + ",value" + value + ",time:" + time;
        LogUtil.logTag(platformName, logStr);
        LogAdapter.logValues(logStr);
        // Remove the finished start time, then prune inner maps left empty, so eventStartTimes
        // holds only running events and a repeated endEvent takes the not-started path.
        keyDic.remove(value);
        if (keyDic.isEmpty()) {
            eventDic.remove(key);
        }
        if (eventDic.isEmpty()) {
            eventStartTimes.remove(eventName);
        }
    }
}
