/*
 * Provides shared Retrofit clients for two backends, each built lazily from RetrofitClient. The
 * form-post interface they expose sends the target URL on each call.
 */
package com.jalnoren.plugin.googlead.api;

import com.jalnoren.download2.RetrofitClient;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ApiClient {

    public static FormService primaryService;
    private static FormService secondaryService;

    public static FormService getSecondaryService() {
        // Double-checked locking creates the client once even when several threads call this at
        // the same time. After that, calls skip the lock.
        if (secondaryService == null) {
            synchronized (ApiClient.class) {
                if (secondaryService == null) {
                    secondaryService = RetrofitClient.getSecondaryRetrofit().create(FormService.class);
                }
            }
        }
        return secondaryService;
    }

    public static FormService getPrimaryService() {
        if (primaryService == null) {
            synchronized (ApiClient.class) {
                if (primaryService == null) {
                    primaryService = RetrofitClient.getPrimaryRetrofit().create(FormService.class);
                }
            }
        }
        return primaryService;
    }


    /**
     * Posts form-encoded fields data, token and aeskey to the URL passed in, and returns the
     * response body as a String.
     */
    public interface FormService {
        @FormUrlEncoded
        @POST()
        Call<String> postForm(@Url String postData, @Field("data") String data, @Field("token") String token, @Field("aeskey") String aeskey);
    }

}
