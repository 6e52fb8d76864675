/*
 * Lighter form of RequestSubscriber with no logging or toast: any error that is not an IOException
 * goes straight to onResponse(null, e) and is never rethrown, while I/O errors pass through the
 * overridable onNetError.
 */
package com.com.homelink.newlink.libbase.net.callback;

import android.support.annotation.Nullable;

import java.io.IOException;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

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

    protected void onNetError(Throwable e) {
        onResponse(null, e);
    }

    public abstract void onResponse(@Nullable T result, @Nullable Throwable e);
}
