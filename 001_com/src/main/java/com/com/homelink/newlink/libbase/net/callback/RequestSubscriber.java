/*
 * RxJava subscriber that folds every emission and every error into one onResponse(result, error)
 * callback. onNext passes the value with a null error. onError logs the throwable, shows it as a
 * toast in debug builds, then dispatches by type: I/O failures go through the overridable
 * onNetError, and parse failures and, in release builds, anything else reach onResponse with a
 * null result. isSuccess checks that a value is a Result with errno 0, and hasData also requires
 * its data to be non-null.
 */
package com.com.homelink.newlink.libbase.net.callback;

import android.net.ParseException;
import android.support.annotation.Nullable;

import com.google.gson.JsonParseException;
import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.common.ui.utils.ToastUtil;

import java.io.IOException;

import org.json.JSONException;

import rx.Subscriber;

public abstract class RequestSubscriber<T> extends Subscriber<T> {

    public static final String TAG = "TAG_HTTP";

    public boolean isSuccess(T result) {
        return result != null && result instanceof Result && ((Result) result).errno == 0;
    }

    public boolean hasData(T result) {
        return isSuccess(result) && ((Result) result).data != null;
    }

    @Override
    public void onCompleted() {
        // do nothing by default
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            LogUtil.e(TAG, e.getMessage());
            if (UriConfig.isDebug()) {
                ToastUtil.toast(LibConfig.getContext(), e.getMessage());
            }
        }

        if (isNetException(e)) {
            onNetError(e);
        } else if (isParseException(e)) {
            onResponse(null, e);
        } else if (UriConfig.isDebug()) {
            // In debug builds an unclassified error is rethrown wrapped, so it surfaces instead of
            // being passed to onResponse.
            throw new RuntimeException(e);
        } else {
            onResponse(null, e);
        }
    }

    private boolean isNetException(Throwable e) {
        return e instanceof IOException;
    }

    private boolean isParseException(Throwable e) {
        return e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException;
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
