/*
 * Maps the HttpCallback status hooks onto two abstract methods. Success, no content,
 * unauthenticated, client error and server error all pass the response body to onResult. Network
 * errors and unexpected errors pass the throwable to onFailure.
 */
package com.torneza.newlink.libbase.net.callback;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;

import retrofit2.Response;

/**
 * 方便重载
 */
public abstract class Callback<T> implements HttpCallback<T> {

    /**
     * Only this hook is not final, so a subclass may override success alone and the other outcomes
     * still reach onResult.
     */
    public void success(Response<T> response, HttpCall<T> call) {
        onResult(call, response.body());
    }

    public final void noContent(Response<T> response, HttpCall<T> call) {
        onResult(call, response.body());
    }

    public final void unauthenticated(Response<T> response, HttpCall<T> call) {
        onResult(call, response.body());
    }

    /**
     * For non-2xx statuses Retrofit's body() is null, so onResult receives a null result here and
     * in the hooks for other error statuses.
     */
    public final void clientError(Response<T> response, HttpCall<T> call) {
        onResult(call, response.body());
    }

    public final void serverError(Response<T> response, HttpCall<T> call) {
        onResult(call, response.body());
    }

    public final void networkError(IOException e, HttpCall<T> call) {
        onFailure(call, e);
    }

    public final void unexpectedError(Throwable t, HttpCall<T> call) {
        onFailure(call, t);
    }

    public abstract void onFailure(HttpCall<T> call, Throwable e);

    public abstract void onResult(HttpCall<T> call, T result);
}
