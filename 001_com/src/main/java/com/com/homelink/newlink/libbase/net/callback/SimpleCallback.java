/*
 * Callback base that turns each outcome into one onResponse(call, entity) call and records whether
 * the last Result entity succeeded and carried data. onResult sets those flags and runs
 * LogoutUtil.check before onResponse, so onResponse can read isSuccess() and hasData(). onFailure
 * logs, toasts in debug builds, then picks one route: a cancelled call goes to onCanceled, which
 * does nothing by default; a connection-level exception goes to onNetworkError; anything else goes
 * to onResponse with a null entity.
 */
package com.com.homelink.newlink.libbase.net.callback;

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

public abstract class SimpleCallback<T> extends Callback<T> {

    private static final String TAG = "SimpleCallback";

    /**
     * These flags change only when a Result entity arrives, so they start false and otherwise keep
     * the values from the previous Result this instance saw.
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
    public void onFailure(HttpCall<T> call, Throwable t) {
        if (t != null) {
            LogUtil.e(TAG, "api:" + call.request().url().toString() + "\n" + t.getMessage());
            if (UriConfig.isDebug()) {
                ToastUtil.toast(LibConfig.getContext(), t.getMessage());
            }
        }
        // Cancellation is tested first, so a cancelled call never reaches onResponse unless
        // onCanceled is overridden to call it.
        if (call != null && call.isCanceled()) {
            onCanceled(call, t);
            LogUtil.e(TAG, call.request().url().toString() + " cancel");
        } else if (isNetException(t)) {
            onNetworkError(call, t);
        } else {
            onResponse(call, (T) null);
        }
    }

    @Override
    public void onResult(HttpCall<T> call, T entity) {
        if (entity != null && entity instanceof Result) {
            Result result = (Result) entity;
            mIsSuccess = result.isSuccess();
            mHasData = result.hasData();
            LogoutUtil.check(result);
        }
        onResponse(call, entity);
    }

    private boolean isNetException(Throwable t) {
        return t instanceof UnknownHostException
                || t instanceof SocketTimeoutException
                || t instanceof ConnectException
                || t instanceof HttpException;
    }

    protected void onNetworkError(HttpCall<T> call, Throwable t) {
        onResponse(call, (T) null);
    }

    protected void onCanceled(HttpCall<T> call, Throwable t) {
    }

    public abstract void onResponse(HttpCall<T> call, T response);
}
