/*
 * Presenter base for HTTP calls. onAttach stores the view. enqueue registers each call with a
 * lazily created CallManager. When showLoading is set, it also shows the view's loading indicator
 * and wraps the callback so the indicator is dismissed before the result or failure is forwarded.
 * onDetach calls clear on that manager, dismisses loading and drops the view.
 */
package com.com.homelink.newlink.libbase.base;

import android.support.annotation.NonNull;

import com.com.homelink.newlink.libbase.net.callback.Callback;
import com.com.homelink.newlink.libbase.net.server.CallManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

/**
 * 网络请求Presenter父类
 */
public class HttpPresenter<View extends BaseView> implements BasePresenter<View> {

    protected View mView;

    private CallManager mCallManager;

    protected <T> void enqueue(@NonNull HttpCall<T> call, @NonNull final Callback<T> callback) {
        enqueue(call, callback, false);
    }

    /**
     * @param call        请求
     * @param callback    请求监听
     * @param showLoading 是否显示加载动画
     * @param <T>         HttpCall的泛型
     */
    protected <T> void enqueue(@NonNull HttpCall<T> call, @NonNull final Callback<T> callback, boolean showLoading) {
        // The manager is created on the first enqueue, so calling clear() before any request does
        // nothing.
        if (mCallManager == null)
            mCallManager = new CallManager();
        mCallManager.addCall(call);
        if (showLoading) {
            // Uses mView, so onAttach must have run before any request with showLoading.
            mView.showLoading();
        }
        if (!showLoading) {
            call.enqueue(callback);
        } else {
            call.enqueue(new Callback<T>() {
                @Override
                public void onFailure(HttpCall<T> httpCall, Throwable t) {
                    mView.dismissLoading();
                    callback.onFailure(httpCall, t);
                }

                @Override
                public void onResult(HttpCall<T> httpCall, T response) {
                    mView.dismissLoading();
                    callback.onResult(httpCall, response);
                }
            });
        }
    }

    public void clear() {
        if (mCallManager != null) mCallManager.clear();
    }

    @Override
    public void onAttach(View view) {
        this.mView = view;
    }

    @Override
    public void onDetach() {
        clear();
        mView.dismissLoading();
        this.mView = null;
    }
}
