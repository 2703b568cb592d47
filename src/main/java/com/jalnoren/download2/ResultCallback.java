/*
 * Turns a Retrofit failure into onFail("-998_" + message), and subclasses still implement
 * onResponse. A null message yields "-998_null".
 */
package com.jalnoren.download2;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 请求回调：网络失败时以 "-998_原因" 调用 onFail（失败文本总含 "_"）
 */
public abstract class ResultCallback<T> implements Callback<T> {

    public abstract void onFail(String errorMsg);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail("-998_" + t.getMessage());
    }
}
