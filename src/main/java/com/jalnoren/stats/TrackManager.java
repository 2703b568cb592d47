/*
 * Records page-visit tracks and sends them together with a one-time activation report. addTrack
 * and addTrackWithParams buffer TrackRecords in memory, dropping calls that follow too closely.
 * persistAndClear or flush appends them as JSON lines to track.cache in the app's files directory.
 * sendPending reads that file, wraps the lines into one payload with app and device fields, and
 * posts it. A reply with status "1" cuts the sent bytes from the file. sendPending then posts the
 * activation data until one success is recorded in Prefs. init must come first, because it sets
 * the context and the cache file.
 */
package com.jalnoren.stats;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import com.jalnoren.util.UIUtil;

/**
 * 页面访问埋点
 */
class TrackManager {

    /**
     * Clock time of the last accepted track, used to drop near-duplicate calls.
     */
    private long lastRecordTime;
    private Context context;

    private String channel;
    private String appKey;

    private File cacheFile;

    /**
     * In-memory buffer; only the synchronized methods touch it, and it is emptied after each write
     * to the cache file.
     */
    private ArrayList<TrackRecord> records = new ArrayList<TrackRecord>();
    private String cacheFileName = "track.cache";
    private long currentTime;

    /**
     * Prefs key holding the time passed into the activation report as "dac".
     */
    private String firstStartupKey = "tracklogic_firststartup";
    /**
     * Prefs flag that becomes true after the activation report gets status "1" and stops further
     * reports.
     */
    private String postActedKey = "tracklogic_postActed";

    private TrackManager() {

    }

    /**
     * 外部获取访问实例的唯一入口，使用了 "Lazy initialization holder class
     * idiom"方式，线程安全。
     */
    public static synchronized TrackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化，主要负责定位缓存文件位置
     */
    public void init(Context context, String key, String chl) {
        // appKey and channel are only read later by buildPayload. A failure to create the cache
        // file is printed, not thrown.
        this.context = context;

        this.appKey = key;
        this.channel = chl;

        try {
            ensureCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onResume() {
    }

    /**
     * 持久化数据+清空内存的列表
     */
    public synchronized void persistAndClear() {
        // A write failure skips clearRecords, so the buffered tracks remain for the next attempt.
        try {
            writeRecords();
            clearRecords();// 清空埋点
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 持久化数据+清空内存的列表
     */
    public synchronized void flush() {
        // Runs the same steps as persistAndClear under the same lock.
        try {
            writeRecords();
            clearRecords();// 清空埋点
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传缓存文件+激活数据
     */
    public void sendPending() {
        // The cache upload is issued before the activation check. An exception from
        // uploadActivation therefore leaves sendPending after the cache request has already been
        // posted.
        uploadCache();

        // 上传激活
        uploadActivation();
    }

    /**
     * 每次访问一个页面时，调用该方法
     */
    public synchronized void addTrack(String tr1, String tr2, String stc) {
        currentTime = Clock.now();
        // Example: lastRecordTime 100 and now 101 give a gap of 1, which is not above 1, so the
        // call is dropped. A call at 102 is kept.
        if ((currentTime - lastRecordTime) > 1) {// 防止重复打点
            lastRecordTime = currentTime;
            try {
                String millis = Clock.now() + "";
                String appID = context.getPackageName();

                // If this lookup throws, the track is dropped, while lastRecordTime has already
                // advanced.
                String spv = context.getPackageManager().getPackageInfo(appID,
                        0).versionName;
                TrackRecord r = new TrackRecord();
                r.setTr1(tr1);
                r.setTr2(tr2);
                r.setTimestamp(millis);
                r.setVersion(AppInfo.versionName);
                r.setAttrKey(stc);
                records.add(r);// 放入列表

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 每次访问一个页面时，调用该方法
     *
     * @param prop
     *            页面属性
     */
    public synchronized void addTrackWithParams(String tr1, String tr2,
            Map<String, String> prop) {
        currentTime = Clock.now();
        if ((currentTime - lastRecordTime) > 1) {// 防止重复打点
            lastRecordTime = currentTime;
            try {
                String millis = Clock.now() + "";
                String appID = context.getPackageName();

                String spv = context.getPackageManager().getPackageInfo(appID,
                        0).versionName;
                TrackRecord r = new TrackRecord();
                r.setTr1(tr1);
                r.setTr2(tr2);
                r.setTimestamp(millis);
                r.setVersion(AppInfo.versionName);
                // Only the first entry in the map's iteration order is kept, and the other
                // properties are dropped.
                if (prop != null && prop.size() > 0) {
                    Iterator<Map.Entry<String, String>> iterator = prop
                            .entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<String, String> elem = iterator.next();
                        r.setAttrKey(elem.getKey());
                        r.setAttrValue(elem.getValue());
                    }
                }
                records.add(r);// 放入列表

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将记录写到本地（已经JSON化）
     */
    private void writeRecords() {
        // Serializes every buffered record to one JSON line and appends them to the cache file in
        // a single write; runs only under the lock of persistAndClear or flush.
        try {
            readCache();

            String data = "";
            // 写到本地文件
            if (records != null && records.size() > 0) {
                for (TrackRecord r : records) {
                    JSONObject json = new JSONObject(); // 收集JSON对象
                    // org.json's put with a null value removes the key, so records without an
                    // attribute simply lack "aim" or "aic".
                    json.put("tr1", r.getTr1());
                    json.put("tr2", r.getTr2());
                    json.put("stc", r.getTimestamp());
                    json.put("aim", r.getAttrKey());
                    json.put("aic", r.getAttrValue());
                    json.put("spv", r.getVersion());

                    String jsonTmp = json.toString() + "\r\n"; // 换行
                    data += jsonTmp; // 收集

                }

                // When cacheFile is null the lines are built but not written, and the caller still
                // clears the buffer.
                if (cacheFile != null) {
                    try (FileWriter writer = new FileWriter(cacheFile,true)) {//true为追加模式
                        writer.write(data);
                        writer.flush();
                    }
                }

                readCache();
            }

        } catch (Exception e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * 清除当前埋点记录
     */
    private void clearRecords() {
        if (records != null && records.size() > 0) {
            records.clear();
        }
    }

    /**
     * 读出缓存的数据
     *
     * @return 字符形式的缓存文件
     */
    private String readCache() {
        // Joins the file's lines, each followed by a comma. Example: lines {a} and {b} give
        // "{a},{b},", and an empty file gives "". readLine drops the "\r\n" that writeRecords
        // adds.
        try {
            String result = "";
            if (cacheFile != null) {
                StringBuilder sb = new StringBuilder();
                try (BufferedReader reader = new BufferedReader(new FileReader(
                        cacheFile))) {
                    String tmp = null;
                    while ((tmp = reader.readLine()) != null) {
                        sb.append(tmp + ",");
                    }
                }
                result = sb.toString();
            }

            return result;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * Runs under the same lock as writeRecords, so an append cannot interleave with this rewrite.
     */
    private synchronized void clearCache(long sentLength) {
        try {
            if (cacheFile != null) {
                // Only the sent part goes: lines appended while the upload ran are written back.
                byte[] rest;
                try (RandomAccessFile sent = new RandomAccessFile(cacheFile, "r")) {
                    // Example: the snapshot was 300 bytes and 80 bytes were appended during the
                    // upload, so the length is 380 and the last 80 bytes are kept. A file shorter
                    // than the snapshot keeps nothing.
                    rest = new byte[(int) Math.max(0, sent.length() - sentLength)];
                    sent.seek(sentLength);
                    sent.readFully(rest);
                }
                // Overwrites the file with the unsent tail; new String uses the platform default
                // charset.
                FileWriter writer = new FileWriter(cacheFile);// 默认覆盖模式
                writer.write(new String(rest));
                writer.flush();
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 组装缓存的数据构建JSON字符串
     *
     * @param data
     *            原始缓存中的记录数据
     * @return 标准JSON字符串
     */
    private String buildPayload(String data) {
        try {
            if (data != null && !"".equals(data)) {
                // 去掉最后一个","
                int indexOfComma = data.lastIndexOf(",");

                // Example: "{a},{b}," becomes "{a},{b}", which is then wrapped as the "data" array
                // of the outer object.
                data = data.substring(0, indexOfComma);
                String did = UIUtil.getDeviceId();
                // The outer fields are joined as raw text, and "type" "1" marks a track upload as
                // opposed to the activation's "2".
                data = "{\"data\":[" + data + "],\"spa\":\""
                        + context.getPackageName() + "\",\"spv\":\""
                        + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
                        + "\",\"aky\":\"" + appKey + "\","
                        + "\"did\":\"" + did + "\",\"ach\":\"" + channel
                        + "\",\"sve\":\"" + "3.0" + "\",\"dvt\":\""
                        + "2"
                        + "\",\"type\":\""+ "1"
                        + "\"}";
            }
        } catch (Exception e) {
            throw sneakyThrow(e);
        }

        // A null or empty cache string is returned unchanged, which makes uploadCache skip the
        // request.
        return data;
    }

    /**
     * 确保缓存文件存在
     */
    private void ensureCacheFile() throws IOException {
        if (cacheFile == null) {
            File dataDir = context.getFilesDir();
            cacheFile = new File(dataDir, cacheFileName);
            // The file is created only once per process, and existing content is kept across
            // restarts.
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        }
    }

    /**
     * 利用Preference持久化首次激活时间
     */
    public void markFirstStartup() {
        // Each call overwrites the stored time with the current Clock value.
        Prefs.putLong(context, firstStartupKey, Clock.now());
    }

    /**
     * 上传缓存中的日志记录（上传成功才会清除，否则缓存会继续积累）
     */
    private void uploadCache() {
        // This is a snapshot. Lines appended before a successful response are kept by clearCache
        // for the next upload.
        final long sentLength = cacheFile != null ? cacheFile.length() : 0;
        // The byte length is taken just before this read, and clearCache later removes only that
        // many bytes.
        String readCache = readCache();

        String json = buildPayload(readCache);

        if (AiolosConfig.getInstance().isDebug()) {
            Log.e("com.example.aiolos", "【example-aiolos】tracking data:" + json);
        }

        // Empty cache means no request.
        if (json != null && !"".equals(json)) {
            String data = DataEncoder.encode(json);

            Map<String, String> params = new HashMap<String, String>();
            params.put("data", data);

            String url = CryptoUtil.decrypt(AppInfo.cipherKeyA, CryptoUtil.deriveKey("PtRYi3sp7TOR69UrKEIicA==")) + "/index.php/Api/Log/revice";// 统计接口地址
            com.jalnoren.volley.Response.Listener<String> trackListener = new com.jalnoren.volley.Response.Listener<String>() {

                @Override
                public void onResponse(String json) {
                    try {
                        JSONObject response = new JSONObject(json);
                        String status = response.getString("status");
                        if("1".equals(status)) {
                            // The sent part is removed only on status "1". Errors leave the cache
                            // alone, so records accumulate and are sent again.
                            clearCache(sentLength);//发送成功，则清空已发送的缓存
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
            HttpPoster.getInstance().post(context, url, params, trackListener,
                    errorListener);
        }
    }

    /**
     * 上传激活数据
     */
    private void uploadActivation() {
        // Until a reply with status "1" sets this flag, every sendPending call posts the
        // activation again.
        boolean postActed = Prefs.getBoolean(context, postActedKey, false);
        if(!postActed) {//没上传过激活数据
            String packname = context.getPackageName();
            String versionName;
            try {
                versionName = context.getPackageManager().getPackageInfo(packname,
                        0).versionName;
                // Sent as "0" if markFirstStartup was never called.
                String dac = Prefs.getLong(context, firstStartupKey, 0) + "";

                JSONObject actingData = new JSONObject();
                actingData.put("aim", packname);
                actingData.put("aiv", versionName);
                actingData.put("dac", dac);
                actingData.put("did", UIUtil.getDeviceId());
                actingData.put("sve", "3.0");
                actingData.put("dvt", "2");
                actingData.put("type", "2");

                String json = actingData.toString();

                if (AiolosConfig.getInstance().isDebug()) {
                    Log.e("com.example.aiolos", "【example-aiolos】acting data：" + json);
                }

                if (json != null && !"".equals(json)) {
                    String data = DataEncoder.encode(json);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("data", data);

                    String url = CryptoUtil.decrypt(AppInfo.cipherKeyA, CryptoUtil.deriveKey("PtRYi3sp7TOR69UrKEIicA==")) + "/index.php/Api/Log/revice";// 统计接口地址
                    com.jalnoren.volley.Response.Listener<String> trackListener = new com.jalnoren.volley.Response.Listener<String>() {

                        @Override
                        public void onResponse(String json) {
                            try {
                                JSONObject response = new JSONObject(json);
                                String status = response.getString("status");
                                if("1".equals(status)) {
                                    // Only status "1" sets the flag; failures and other statuses
                                    // leave it false for the next attempt.
                                    Prefs.putBoolean(context, postActedKey,true);

                                    if (AiolosConfig.getInstance().isDebug()) {
                                        Log.e("com.example.aiolos", "【example-aiolos】激活数据发送成功！！！");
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
                    HttpPoster.getInstance().post(context, url, params, trackListener,
                            errorListener);

                }else{
                    if (AiolosConfig.getInstance().isDebug()) {
                        Log.e("com.example.aiolos", "【example-aiolos】acting data is empty!");
                    }
                }
            } catch (Exception e1) {
                // Lookup or JSON failures propagate out of sendPending unchecked.
                throw sneakyThrow(e1);
            }
        }

    }

    // 不声明受检异常，原样向上抛出
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
        throw (E) e;
    }

    private static class InstanceHolder {
        private static final TrackManager INSTANCE = new TrackManager();
    }

}
