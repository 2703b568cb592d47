/*
 * Lazily creates one client whose Retrofit Service is built from the shared RetrofitClient.
 * requestVideos returns a Call that has not started, and the caller must run it.
 */
package com.jalnoren.plugin.youtube.dl;

import com.jalnoren.download2.RetrofitClient;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 视频列表接口
 */
public class YouTubeApiClient {

    private static YouTubeApiClient instance;
    /**
     * Built together with the instance, so RetrofitClient must be ready before the first
     * getInstance call.
     */
    private final Service service = RetrofitClient.getRetrofit().create(Service.class);

    public static synchronized YouTubeApiClient getInstance() {
        if (instance == null) {
            instance = new YouTubeApiClient();
        }
        return instance;
    }

    public Call<YouTuBeBean> requestVideos(String url, String langTag, String appId) {
        return service.requestVideos(url, langTag, appId);
    }

    interface Service {
        @FormUrlEncoded
        @POST
        Call<YouTuBeBean> requestVideos(@Url String url, @Field("language") String langTag, @Field("appId") String appId);
    }
}
