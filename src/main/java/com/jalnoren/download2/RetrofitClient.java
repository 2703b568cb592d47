/*
 * Builds Retrofit instances that share one OkHttpClient and deliver callbacks through the
 * main-thread helper. Each getter builds a fresh Retrofit from the URL current at that call, so a
 * changed base URL applies to the next call. Three getters use the API base URL and one uses the
 * picture URL.
 */
package com.jalnoren.download2;

import com.jalnoren.util.UIUtil;
import com.jalnoren.util.UrlConfig;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求客户端：共用一个 OkHttpClient；纯文本响应先交给 scalars，其余交给 gson；回调在主线程
 */
public class RetrofitClient {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Scalars is registered before Gson so that String and primitive bodies convert as raw text.
     * Retrofit tries converter factories in order, and Gson would otherwise claim those types.
     */
    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // 回调在主线程，与 Retrofit 在 Android 上一致
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        UIUtil.runOnMainThreadOrPost(command);
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getRetrofit() {
        return build(UrlConfig.getApiBaseUrl());
    }

    public static Retrofit getCdnRetrofit() {
        return build(UrlConfig.getPicUrl());
    }

    public static Retrofit getPrimaryRetrofit() {
        return build(UrlConfig.getApiBaseUrl());
    }

    public static Retrofit getSecondaryRetrofit() {
        return build(UrlConfig.getApiBaseUrl());
    }
}
