/*
 * Splits each Retrofit result into onSuccess or onFail. Only a 2xx response with a non-null body
 * succeeds, and every other outcome reaches onFail as one string.
 */
package com.jalnoren.util.http;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：成功且有响应体时 onSuccess，否则 onFail("状态码_信息")
 */
public abstract class BaseCallback<T> implements Callback<T> {

    protected abstract void onSuccess(Call<T> call, Response<T> response);

    protected abstract void onFail(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            onSuccess(call, response);
        } else {
            // A 404 response whose reason is Not Found arrives as "404_Not Found", and so does a
            // 2xx response with no body, with its own code.
            onFail(response.code() + "_" + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The throwable's message can be null.
        onFail(t.getMessage());
    }
}
