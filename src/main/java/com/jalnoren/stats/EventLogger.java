/*
 * Singleton facade for custom events and session timing. init stores the context and starts
 * SessionTracker and PageSessionTracker, and the lifecycle methods forward to those two trackers.
 * trackEvent and trackEventWithParams build EventRecords that storeEvent hands to EventStore.
 * uploadEvents throttles itself with a timestamp kept in Prefs. It reads the pending event
 * strings, wraps them with app, device and region fields into one JSON object, encodes it with
 * DataEncoder and posts it. EventStore deletes the sent events only when the server answers status
 * "1". init must run before uploadEvents, which needs the context.
 */
package com.jalnoren.stats;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 异常事件记录
 */
class EventLogger {
    private Context context;
    private String appKey;
    private String channel;

    /**
     * Lowers the uploadEvents threshold from 60 to 30 Clock units; enableFastUpload sets it and
     * nothing here clears it.
     */
    private boolean fastUpload;// 是否用更短的时间间隔上报事件

    /**
     * Prefs key for the Clock time of the last upload attempt that passed the interval check.
     */
    private String sendTimeKey = "eventlogic_sendtime";

    private EventLogger() {

    }

    /**
     * 外部获取访问实例的唯一入口，使用了 "Lazy initialization holder class
     * idiom"方式，线程安全。
     *
     * @return EventLogger的唯一实例
     */
    public synchronized static EventLogger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Must run before uploadEvents, which uses context for Prefs and HttpPoster; the same context
     * is handed on to both trackers.
     */
    public void init(Context context, String key, String chl) {
        this.context = context;
        this.appKey = key;
        this.channel = chl;

        SessionTracker.getInstance().init(context);//操作信息收集-初始化
        PageSessionTracker.getInstance().init(context);//页面信息收集-初始化
    }

    /**
     * 记录操作事件的生命周期
     */
    public void onResume() {
        // SessionTracker.onResume decides here, from the pause gap, whether a new usage session
        // begins.
        SessionTracker.getInstance().onResume();

        PageSessionTracker.getInstance().onPause();//页面时长记录
    }

    /**
     * 切后台时调用
     */
    public void onBackground() {
        // SessionTracker.onStop has an empty body, so only the page tracker acts on this call.
        SessionTracker.getInstance().onStop();

        PageSessionTracker.getInstance().onStop();//页面时长记录
    }

    public void onPause() {

        SessionTracker.getInstance().onPause();
        PageSessionTracker.getInstance().onStart();//页面时长记录
    }

    /**
     * Unlike onPause, this accumulates the foreground time without SessionTracker's background
     * check.
     */
    public void onSessionEnd() {
        // 手动停止 结束会话事件，累计会话时间
        SessionTracker.getInstance().forcePause();
        PageSessionTracker.getInstance().onDestroy();//页面时长记录
    }

    /**
     * 缩短事件上传时间的间隔
     */
    public void enableFastUpload() {
        this.fastUpload = true;
    }

    public void setDurationListener(DurationListener listener) {
        SessionTracker.getInstance().setDurationListener(listener);
    }

    /**
     * 事件记录
     */
    public void trackEvent(String eventId) {
        // Custom events use type "0" and data "0", and storeEvent queues them in EventStore until
        // uploadEvents sends them.
        EventRecord record = new EventRecord();
        record.setEventId(eventId);// eid
        record.setType("0");// etp
        record.setTimestamp(Clock.now() + "");// ets
        record.setData("0");// EventData默认为"0"
        record.setVersion(AppInfo.versionName);// spv

        EventLogger.getInstance().storeEvent(record);
    }

    /**
     * 带属性和属性值的事件记录
     *
     * @param eventId
     *            事件ID
     * @param key
     *            属性
     * @param value
     *            属性值
     */
    public void trackEventWithParams(String eventId, String key, String value) {
        EventRecord record = new EventRecord();
        record.setEventId(eventId);// eid
        record.setType("0");// etp
        record.setTimestamp(Clock.now() + "");// ets
        record.setData("0");// EventData默认为"0"
        record.setAttrKey(key);// attr
        record.setAttrValue(value);// attv
        record.setVersion(AppInfo.versionName);// spv

        EventLogger.getInstance().storeEvent(record);
    }

    /**
     * 页面离开时调用
     */
    public void trackPageEnd(String pageTag) {
        PageSessionTracker.getInstance().endSession(pageTag);
    }

    /**
     * 页面出现时调用
     */
    public void trackPage(String pageTag) {
        PageSessionTracker.getInstance().beginSession(pageTag);
    }

    /**
     * 页面出现时调用，但带上自定义属性
     *
     * @param pageTag
     *            页面标识
     * @param property
     *            属性名
     * @param propertyValue
     *            属性值
     */
    public void trackPageWithParams(String pageTag, String property,
                                    String propertyValue) {
        PageSessionTracker.getInstance().beginSessionDetailed(pageTag, property,
                propertyValue);
    }

    /**
     * 上传前，获取待发送的事件列表
     */
    public List<String> getPendingEvents() {
        // Each string is one serialized event; buildJson parses each back with new JSONObject.
        return EventStore.getInstance().queryPending();
    }

    public void storeEvent(EventRecord record) {
        // A null record is ignored rather than stored.
        if (record != null) {
            EventStore.getInstance().save(record);
        }
    }

    public void clearSentEvents() {
        // 清除已成功发送的事件
        EventStore.getInstance().deleteSent();
    }

    /**
     * 发送记录
     */
    public void uploadEvents() {
        //时间间隔太短是不发送的
        long lastSendTime = Prefs.getLong(context, sendTimeKey, 0);
        // Example: with a stored time of 100 and now 150, the interval is 50. That passes the 30
        // threshold with fastUpload but not the default 60. On the first call the stored time
        // defaults to 0, so the interval equals now.
        long currentTime = Clock.now();
        long interval = currentTime - lastSendTime;

        if (AiolosConfig.getInstance().isDebug()) {
            // Debug mode forces the interval above both thresholds, so every call proceeds to the
            // send step.
            interval = 60 * 60 * 1000 + 1;
        }

        if (interval > (fastUpload ? 30 : 60)) {
            // 获取待发送的事件列表
            List<String> events = EventLogger.getInstance().getPendingEvents();
            // With nothing pending no request is made, but the timestamp below is still written,
            // so the next attempt waits another full interval.
            if (events != null && events.size() > 0) {
                // 构建EventPayload
                AppMeta app = AppMetaSource.getInstance().getAppMeta();
                DeviceInfo device = DeviceSource.getInstance().getDeviceInfo();

                EventPayload payload = new EventPayload();
                payload.setAppMeta(app);
                payload.setDeviceInfo(device);
                payload.setEvents(events);

                String data = encodePayload(payload);
                Map<String, String> params = new HashMap<String, String>();
                params.put("data", data);

                // The same expression builds the address in TrackManager, so both classes post to
                // one endpoint.
                String url = CryptoUtil.decrypt(AppInfo.cipherKeyA, CryptoUtil.deriveKey("PtRYi3sp7TOR69UrKEIicA==")) + "/index.php/Api/Log/revice";// 统计接口地址

                com.jalnoren.volley.Response.Listener<String> listener = new com.jalnoren.volley.Response.Listener<String>() {

                    @Override
                    public void onResponse(String json) {
                        try {
                            if (AiolosConfig.getInstance().isDebug()) {
                                Log.e("com.example.app", "【example-aiolos】eventlogic response:" + json);
                            }
                            JSONObject response = new JSONObject(json);
                            String result = response.getString("status");
                            // Only status "1" deletes the sent events. Any other status, an
                            // unparsable reply or a network error, whose listener is empty, leaves
                            // them stored for the next upload.
                            if ("1".equals(result)) {
                                // data写入成功!
                                EventLogger.getInstance().clearSentEvents();
                                if (AiolosConfig.getInstance().isDebug()) {
                                    Log.e("com.example.app",
                                            "【example-aiolos】数据上传成功！！！");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                com.jalnoren.volley.Response.ErrorListener errorListener = new com.jalnoren.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.jalnoren.volley.VolleyError error) {

                    }
                };

                // The timestamp write after this call runs at once, whatever the request's later
                // outcome.
                HttpPoster.getInstance().post(context, url, params, listener, errorListener);
            }

            // 更新发送时间戳
            Prefs.putLong(context, sendTimeKey, currentTime);
        }


    }


    /**
     * Returns the payload JSON as transformed by DataEncoder; this is the value sent as the "data"
     * form parameter.
     */
    private String encodePayload(EventPayload payload) {
        String json = buildJson(payload);
        if (AiolosConfig.getInstance().isDebug()) {
            Log.e("com.example.aiolos", "【example-aiolos】json:" + json);
        }

        return DataEncoder.encode(json);
    }

    /**
     * Flattens app, device and region fields into one JSONObject with short keys and nests the
     * events as the "data" array. The region values come from RegionInfo's Prefs cache, so they
     * read "未设置" until a lookup has succeeded.
     */
    private String buildJson(EventPayload payload) {
        // 应用元数据
        AppMeta app = payload.getAppMeta();
        // 设备描述数据
        DeviceInfo device = payload.getDeviceInfo();
        // 事件列表
        List<String> events = payload.getEvents();

        JSONObject data = new JSONObject();// 应用上传参数
        try {
            // 添加app元数据（Json KEY使用小写字符串）
            data.put("aky", app.getAppKey());

            // 添加设备描述数据（Json KEY使用小写字符串）
            data.put("did", device.getDeviceId());
            data.put("dtp", device.getDeviceType());
            data.put("dbr", device.getBrand());
            data.put("dla", device.getLanguage());
            data.put("dre", device.getResolution());
            data.put("dve", device.getDeviceVersion());
            data.put("dvt", device.getPlatformType());

            // 添加app元数据（Json KEY使用小写字符串）
            data.put("apk", app.getPackageName());
            data.put("ave", app.getVersionName());
            data.put("ach", app.getChannel());

            // 添加地理位置数据（Json KEY使用小写字符串）
            data.put("ctr", RegionInfo.getInstance().getCountry());
            data.put("pro", RegionInfo.getInstance().getProvince());
            data.put("cty", RegionInfo.getInstance().getCity());
            data.put("car", RegionInfo.getInstance().getCarrier());

            JSONArray e = new JSONArray();
            if (events != null && events.size() > 0) {
                for (String string : events) {
                    // A pending string that is not a JSON object throws here. The exception leaves
                    // uploadEvents through sneakyThrow before the send timestamp is written.
                    e.put(new JSONObject(string));
                }
            }

            // 加入事件数据（Json KEY使用小写字符串）
            data.put("data", e);

            // 数据驱动版本
            data.put("sve", "3.0");
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

        return data.toString();
    }

    // 不声明受检异常，原样向上抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }

    /**
     * The JVM loads this class on the first getInstance call, which is when the single instance is
     * created.
     */
    private static class InstanceHolder {
        private static final EventLogger INSTANCE = new EventLogger();
    }

}
