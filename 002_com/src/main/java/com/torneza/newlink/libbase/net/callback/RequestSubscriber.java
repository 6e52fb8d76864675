/*
 * An RxJava Subscriber that funnels each emitted value and each error into one onResponse(result,
 * error) callback. Errors are logged and, in debug builds, shown as a toast before they are
 * sorted. An IOException goes to the overridable onNetError. A JSON or parse failure reaches
 * onResponse with a null result. Any other error is rethrown in debug builds and passed to
 * onResponse otherwise. isSuccess and hasData let subclasses test a value of type Result.
 */
package com.torneza.newlink.libbase.net.callback;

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

/**
 * @desc Rx请求基类 自动接管网络和数据解析异常
 */
public abstract class RequestSubscriber<T> extends Subscriber<T> {

    public static final String TAG = "TAG_HTTP";

    /**
     * 响应成功
     */
    public boolean isSuccess(@Nullable T result) {
        // Only a Result whose errno is 0 counts, so any value of another type always yields false.
        return result != null && result instanceof Result && ((Result) result).errno == 0;
    }

    /**
     * 是否有返回数据
     */
    public boolean hasData(@Nullable T result) {
        return isSuccess(result) && ((Result) result).data != null;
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
        } else {
            if (UriConfig.isDebug()) {
                // Debug builds surface unexpected errors by throwing them wrapped in a
                // RuntimeException, while release builds fold them into onResponse.
                throw new RuntimeException(e);
            } else {
                onResponse(null, e);
            }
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

    protected void onNetError(Throwable error) {
        onResponse(null, error);
    }

    @Override
    public void onCompleted() {

    }

    public abstract void onResponse(@Nullable T result, @Nullable Throwable error);
}
