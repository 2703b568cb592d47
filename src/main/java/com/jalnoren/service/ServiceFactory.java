/*
 * Lazily creates and caches one ApiService for the main Retrofit client and one for the CDN
 * client.
 */
package com.jalnoren.service;

import com.jalnoren.download2.RetrofitClient;

/**
 * 创建接口访问
 */
public class ServiceFactory {

    private static volatile ApiService apiService;

    private static volatile ApiService cdnService;

    public static ApiService getApiService() {
        // 初始化
        if (apiService == null) {
            // Double-checked locking: the volatile field lets a thread that skips the lock see a
            // fully built service, and the second null check stops two threads from both creating
            // one.
            synchronized (ServiceFactory.class) {
                if (apiService == null) {
                    apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                }
            }
        }
        return apiService;
    }

    public static ApiService getCdnService() {
        // 初始化
        if (cdnService == null) {
            synchronized (ServiceFactory.class) {
                if (cdnService == null) {
                    cdnService = RetrofitClient.getCdnRetrofit().create(ApiService.class);
                }
            }
        }
        return cdnService;
    }
}
