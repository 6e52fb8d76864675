/*
 * Extends Callback with a single onResponse(call, result) entry point. Failures are logged, and
 * toasted in debug builds. A cancelled call then goes to onCanceled and stops there. A connection
 * or HTTP failure goes to onNetworkError, and anything else reaches onResponse with a null result.
 * A Result body sets the success and has-data flags and passes through LogoutUtil.check before
 * onResponse runs.
 */
package com.torneza.newlink.libbase.net.callback;

import android.support.annotation.Nullable;

import com.torneza.newlink.libcore.config.LibConfig;
import com.torneza.newlink.libcore.config.UriConfig;
import com.torneza.newlink.libcore.config.manager.LogoutUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.LogUtil;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.errors.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * @Description: 对 Callback 增强
 */
public abstract class SimpleCallback<T> extends Callback<T> {

    private static final String TAG = "SimpleCallback";

    /**
     * Set only when a Result body arrives. Nothing resets the flags, so a later null or non-Result
     * body leaves the values from an earlier call on the same instance.
     */
    private boolean mIsSuccess;
    private boolean mHasData;

    protected final boolean isSuccess() {
        return mIsSuccess;
    }

    protected final boolean hasData() {
        return mHasData;
    }

    @Override
    public void onFailure(HttpCall<T> call, Throwable e) {
        if (e != null) {
            LogUtil.e(TAG, "api:" + call.request().url().toString() + "\n" + e.getMessage());
            if (UriConfig.isDebug()) {
                ToastUtil.toast(LibConfig.getContext(), e.getMessage());
            }
        }

        // Cancellation is checked before the error is classified, so a cancelled call never
        // reaches onNetworkError or onResponse.
        if (call != null && call.isCanceled()) {
            onCanceled(call, e);
            LogUtil.e(TAG, call.request().url().toString() + " cancel");
            return;
        }

        if (isNetException(e)) {
            onNetworkError(call, e);
        } else {
            onResponse(call, null);
        }
    }

    @Override
    public void onResult(HttpCall<T> call, T result) {
        if (call != null && call.isCanceled()) {
            onCanceled(call, null);
            LogUtil.e(TAG, call.request().url().toString() + " cancel");
            return;
        }

        if (result != null
                && result instanceof Result) {
            Result baseResult = (Result) result;
            mIsSuccess = baseResult.isSuccess();
            mHasData = baseResult.hasData();
            LogoutUtil.check(baseResult);
        }

        onResponse(call, result);

    }

    /**
     * Covers DNS failure, timeouts, refused connections and the library's HttpException. Other
     * throwables, such as parse errors, are treated as an empty response.
     */
    private boolean isNetException(Throwable e) {
        return e instanceof UnknownHostException
                || e instanceof SocketTimeoutException
                || e instanceof ConnectException
                || e instanceof HttpException;
    }

    /**
     * By default a network error looks like an empty response, and an override can tell the two
     * apart.
     */
    protected void onNetworkError(HttpCall<T> call, Throwable error) {
        onResponse(call, null);
    }

    protected void onCanceled(HttpCall<T> call, @Nullable Throwable error) {

    }

    public abstract void onResponse(HttpCall<T> call, T result);
}
