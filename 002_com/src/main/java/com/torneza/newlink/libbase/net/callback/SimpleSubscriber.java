/*
 * A lighter Subscriber with no logging or toasts. Each value reaches onResponse(result, null). An
 * IOException goes through the overridable onNetError, and every other error reaches
 * onResponse(null, e).
 */
package com.torneza.newlink.libbase.net.callback;

import android.support.annotation.Nullable;

import java.io.IOException;

import rx.Subscriber;

/**
 * @desc Rx 请求包装
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        if (e instanceof IOException) {
            onNetError(e);
        } else {
            onResponse(null, e);
        }
    }

    @Override
    public void onNext(T result) {
        onResponse(result, null);
    }

    protected void onNetError(Throwable error) {
        onResponse(null, error);
    }

    @Override
    public void onCompleted() {

    }

    public abstract void onResponse(@Nullable T result, @Nullable Throwable error);
}
