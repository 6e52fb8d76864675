/*
 * Turns the detailed HttpCallback outcomes for the web browser requests into a few overridable
 * hooks and one shared reaction to the result. Each outcome method fills in exactly one of body,
 * raw response or throwable and hands it to handleCallCancel. That method picks one of onCanceled,
 * onSuccess or onError, and then, unless the call was canceled, runs onResponse. onResponse shows
 * a toast for failures and sets dataCorrect only on success, so subclasses can read that flag to
 * decide whether to leave the empty view. Toasts use the Context passed to the constructor.
 */
package com.cydetec.common.browser.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.httpservice.adapter.callAdapter.HttpCallback;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import retrofit2.Response;

/**
 * 描述: ComWebBrowser HTTP请求回调处理类
 */
public class ComWebCallbackAdapter<T> implements HttpCallback<T> {

    /** LOG TAG */
    private static final String TAG = "ComWebCallbackAdapter";

    /** 网络数据是否正确，正确加载后，将不再显示空界面 */
    protected boolean dataCorrect = false;

    /** Context */
    private Context mContext;

    /**
     * The context is kept only for building toasts in alertMessage.
     */
    public ComWebCallbackAdapter(Context context){
        this.mContext = context;
    }

    /**
     * onResponse 在任何请求响应之后都会被回调，用于做一些共通处理
     *
     * @param data        请求成功时，返回请求结果；否则为 null
     * @param rawResponse 服务端返回的原始响应；请求成功、网络 IO 异常和未预期错误时，为 null
     * @param throwable   请求出现异常时，返回异常；否则为 null
     */
    public void onResponse(@Nullable T data, @Nullable Response<?> rawResponse, @Nullable Throwable throwable){
        // The throwable is checked first because network and unexpected errors arrive with a null
        // rawResponse and must show the connection message, not the load-failure one.
        if (throwable != null) {
            // 网络连接异常
            alertMessage("网络不通");
            return;
        }
        // A non-null rawResponse here can only come from noContent, unauthenticated, clientError
        // or serverError, because success always passes null for it.
        if(rawResponse != null){
            alertMessage("加载失败");
            // TODO: 根据服务端给出的错误码进行展示处理
            return;
        }
        //请求成功，数据将正常显示，不再展示网络错误页面
        dataCorrect = true;
    }

    /**
     * Cancellation is tested before the body, so a canceled call never reaches onSuccess or
     * onResponse even if a body was delivered.
     */
    private void handleCallCancel(@Nullable final T data, @Nullable final Response<?> rawResponse, @Nullable final Throwable throwable,HttpCall call) {
        if (call != null && call.isCanceled()) {
            LogUtil.e(TAG, "call canceled");
            onCanceled(call);
            return;
        } else if (data != null) {
            onSuccess(data,call);
        } else {
            if (throwable != null) {
                LogUtil.e(TAG, "request exception: " + String.valueOf(call.request().url()));
                LogUtil.e(TAG, getStackTraceString(throwable));
            }
            onError(throwable,call);
        }

        // Runs after onSuccess or onError, so dataCorrect turns true only after onSuccess has
        // already run.
        onResponse(data, rawResponse, throwable);
    }


    /**
     * 弹出提示窗
     */
    private void alertMessage(String msg){
        Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success(Response<T> response, HttpCall<T> httpCall) {
        // The body may be null here, and that case is handled as an error by handleCallCancel.
        handleCallCancel(response.body(), null, null,httpCall);
    }

    @Override
    public void noContent(Response<T> response, HttpCall<T> httpCall) {
        // All non-success HTTP outcomes pass the response as the raw response and no body, which
        // leads to onError and then the load-failure toast.
        handleCallCancel(null, response, null,httpCall);
    }

    @Override
    public void unauthenticated(Response<T> response, HttpCall<T> httpCall) {
        handleCallCancel(null, response, null,httpCall);
    }

    @Override
    public void clientError(Response<T> response, HttpCall<T> httpCall) {
        handleCallCancel(null, response, null,httpCall);
    }

    @Override
    public void serverError(Response<T> response, HttpCall<T> httpCall) {
        handleCallCancel(null, response, null,httpCall);
    }

    @Override
    public void networkError(IOException e, HttpCall<T> httpCall) {
        // The IOException travels as the throwable, which gives the network-failure toast in
        // onResponse.
        handleCallCancel(null, null, e,httpCall);
    }

    @Override
    public void unexpectedError(Throwable throwable, HttpCall<T> httpCall) {
        handleCallCancel(null, null, throwable,httpCall);
    }

    /** 获取堆栈信息字符串 */
    private static String getStackTraceString(Throwable t) {
        // A null throwable yields an empty string instead of an exception.
        if (t == null) return "";
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        // The PrintWriter is flushed before the buffer is read so that the whole trace is present
        // in the returned string.
        pw.flush();
        return sw.toString();
    }

    /**
     * onSuccess 在请求成功时被回调
     *
     * @param data body数据
     * @param httpCall 请求
     */
    public void onSuccess(@NonNull T data,HttpCall<?> httpCall) {
    }

    /**
     * onCanceled 在请求被取消时被回调
     *
     * @param httpCall 请求
     */
    public void onCanceled(HttpCall<?> httpCall) {
    }

    /**
     * onError 在请求未取得数据时被回调
     *
     * @param throwable 请求异常信息，可能为 null
     * @param httpCall 请求
     */
    public void onError(Throwable throwable,HttpCall<?> httpCall) {
    }
}
