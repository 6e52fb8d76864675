/*
 * Turns the status-specific HttpCallback methods into a simpler cancel, success or error flow for
 * a JS bundle download. Every status method passes its data, response, throwable and call to
 * handleCallCancel. If the call was canceled, it calls onCanceled and stops. Otherwise it calls
 * onSuccess when a body arrived or onError when none did, then onResponse, which decides whether
 * the bundle is usable. Subclasses override the empty hooks.
 */
package com.cydetec.common.weex.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.common.weex.service.callAdapter.HttpCall;
import com.cydetec.common.weex.service.callAdapter.HttpCallAdapter;
import com.cydetec.common.weex.service.callAdapter.HttpCallback;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.Response;

public class CommonWeexCallbackAdapter<T> implements HttpCallback<T> {

    private static final String TAG = "CommonWeexCallbackAdapter";
    private Context mContext;
    /**
     * Set true by onResponse for a successful or CODE_304 response; protected so subclasses can
     * check it after a call.
     */
    protected boolean dataCorrect = false;

    public CommonWeexCallbackAdapter(Context context) {
        this.mContext = context;
    }

    public void getJsBundleError() {
    }

    /**
     * Example: noModified with a 304 reaches onError(null, call) first, then lands here and sets
     * dataCorrect, so a 304 passes through both paths. A 404 from clientError instead calls
     * getJsBundleError without a toast.
     */
    public void onResponse(T data, Response<?> response, Throwable throwable) {
        if (throwable != null) {
            alertMessage("网络不通");
            getJsBundleError();
        }
        else if (response != null && response.code() != HttpCallAdapter.CODE_304 && !response.isSuccessful()) {
            getJsBundleError();
        }
        else {
            // 304 或请求成功都视为数据可用
            dataCorrect = true;
        }

    }

    private void handleCallCancel(T data, Response<?> response, Throwable throwable, HttpCall call) {
        // The cancel check comes first, so even a call that returned a body goes to onCanceled,
        // and onResponse is skipped.
        if (call != null && call.isCanceled()) {
            LogUtil.e(TAG, "call canceled");
            onCanceled(call);
            return;
        } else if (data != null) {
            onSuccess(data, call);
        } else {
            // Status callbacks such as clientError pass a null throwable, so only network and
            // unexpected errors are logged with a stack trace.
            if (throwable != null) {
                LogUtil.e(TAG, "request exception: " + call.request().url());
                LogUtil.e(TAG, getStackTraceString(throwable));
            }
            onError(throwable, call);
        }
        // 未取消时, 在 onSuccess/onError 之后调用
        onResponse(data, response, throwable);
    }

    private void alertMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(@NonNull T data, HttpCall<?> call) {
    }

    public void onError(Throwable throwable, HttpCall<?> call) {
    }

    public void onCanceled(HttpCall<?> call) {
        // call canceled
    }

    @Override
    public void success(T data, Response<T> response, HttpCall<T> call) {
        handleCallCancel(data, response, null, call);

    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> call) {
        handleCallCancel(null, response, null, call);

    }

    @Override
    public void noModified(Response<T> response, HttpCall<T> call) {
        handleCallCancel(null, response, null, call);

    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> call) {
        handleCallCancel(null, response, null, call);

    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> call) {
        handleCallCancel(null, response, null, call);

    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> call) {
        handleCallCancel(null, response, null, call);

    }

    @Override
    public void networkError(IOException e, HttpCall<T> call) {
        handleCallCancel(null, null, e, call);

    }

    @Override
    public void unexpectedError(Throwable t, HttpCall<T> call) {
        handleCallCancel(null, null, t, call);
    }

    /**
     * Returns an empty string for a null throwable; otherwise returns the full printed stack
     * trace.
     */
    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
