/*
 * Adapts HttpCallback's seven outcome hooks into two: every hook that carries a response passes
 * its entity to onResult, and the two exception hooks pass the throwable to onFailure. The hooks
 * are final, so subclasses can shape behavior only through onResult and onFailure.
 */
package com.com.homelink.newlink.libbase.net.callback;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;

import retrofit2.Response;

public abstract class Callback<T> implements HttpCallback<T> {

    @Override
    public final void success(T entity, HttpCall<T> call) {
        onResult(call, entity);
    }

    @Override
    public final void noContent(Response<T> response, HttpCall<T> httpCall) {
        onResult(httpCall, response.body());
    }

    @Override
    public final void unauthenticated(Response<T> response, HttpCall<T> httpCall) {
        // Retrofit's body() holds only a successful response's body, so for this hook and the
        // other error hooks onResult receives null and must accept a null entity.
        onResult(httpCall, response.body());
    }

    @Override
    public final void clientError(Response<T> response, HttpCall<T> httpCall) {
        onResult(httpCall, response.body());
    }

    @Override
    public final void serverError(Response<T> response, HttpCall<T> httpCall) {
        onResult(httpCall, response.body());
    }

    @Override
    public final void networkError(IOException e, HttpCall<T> call) {
        onFailure(call, e);
    }

    @Override
    public final void unexpectedError(Throwable t, HttpCall<T> call) {
        onFailure(call, t);
    }

    public abstract void onFailure(HttpCall<T> call, Throwable t);

    public abstract void onResult(HttpCall<T> call, T response);
}
