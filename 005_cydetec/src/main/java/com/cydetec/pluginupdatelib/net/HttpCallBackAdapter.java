package com.cydetec.pluginupdatelib.net;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A quiet callback: every outcome ends in onResponse(body, rawResponse, throwable); the body is
 * null for an HTTP error, the throwable null when an answer came.
 */
public class HttpCallBackAdapter<T> implements Callback<T> {

    public void onResponse(T data, Response<?> response, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onResponse(response.isSuccessful() ? response.body() : null, response, null);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onResponse(null, null, t);
    }
}
