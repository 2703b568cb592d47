/*
 * Keeps an in-memory list of YouTube video items, backed by a JSON copy stored in preferences
 * under "YOUTUBE_JSON". The constructor restores that list. fetchVideos sends a network request
 * with the current language tag and app id. cacheVideos, given a response, rewrites the stored
 * JSON and merges the new items into memory.
 */
package com.jalnoren.plugin.youtube.api;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtube.dl.YouTuBeBean;
import com.jalnoren.plugin.youtube.dl.YouTubeApiClient;
import com.jalnoren.util.PrefsStore;
import com.jalnoren.util.UIUtil;
import com.jalnoren.util.LogUtil;
import com.jalnoren.util.UrlConfig;
import com.jalnoren.download2.ResultCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

/**
 * YouTube 数据仓库实现。
 */
public class YouTubeRepositoryImpl implements YouTubeRepository {

    private Gson gson;
    private Call<YouTuBeBean> pendingCall;
    /**
     * Stays null until a stored list is restored or cacheVideos runs, so getVideos can return
     * null.
     */
    private List<YouTuBeBean.VideoItem> cachedVideos;

    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public YouTubeRepositoryImpl() {
        String json = PrefsStore.getString("YOUTUBE_JSON", "");
        if (!TextUtils.isEmpty(json)) {
            LogUtil.debug(json);
            Type listType = new TypeToken<List<YouTuBeBean.VideoItem>>() {
            }.getType();
            cachedVideos = getGson().fromJson(json, listType);
        }
    }

    @Override
    public List<YouTuBeBean.VideoItem> getVideos() {
        return cachedVideos;
    }

    @Override
    public void fetchVideos(ResultCallback<YouTuBeBean> callback) {
        // Only one request stays active: a new fetch cancels the previous call before replacing
        // it.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = YouTubeApiClient.getInstance()
                .requestVideos(UrlConfig.getInternationalVideoListUrl(),
                        UIUtil.getLanguageTag(),
                        App.getInstance().appId);
        pendingCall.enqueue(callback);
    }

    @Override
    public void cacheVideos(YouTuBeBean bean) {
        // The stored JSON holds only this response's data, while the in-memory list also keeps
        // items from earlier responses.
        PrefsStore.putString("YOUTUBE_JSON", getGson().toJson(bean.getData()));
        if (cachedVideos == null) {
            cachedVideos = bean.getData();
        } else {
            // Items are matched by video id. For example, cached ids a,b and new ids b,c leave
            // a,b,c in memory.
            for (YouTuBeBean.VideoItem item : bean.getData()) {
                boolean isExist = false;
                for (YouTuBeBean.VideoItem current : cachedVideos) {
                    if (TextUtils.equals(item.getVideoId(), current.getVideoId())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    cachedVideos.add(item);
                }
            }
        }
    }
}
