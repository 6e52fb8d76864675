/*
 * Base presenter that sends HTTP calls on behalf of an attached view. Each call is registered with
 * a lazily created CallManager so that clear and onDetach can reach it. When loading is requested,
 * the view's progress indicator is shown before sending and dismissed before the caller's callback
 * runs. onAttach and onDetach bracket the view's lifetime.
 */
package com.torneza.newlink.libbase.base;


import com.com.homelink.newlink.libbase.base.BasePresenter;
import com.com.homelink.newlink.libbase.base.BaseView;
import android.support.annotation.NonNull;

import com.torneza.newlink.libbase.net.callback.Callback;
import com.com.homelink.newlink.libbase.net.server.CallManager;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

public class HttpPresenter<View extends BaseView> implements BasePresenter<View> {
    private CallManager mCallManager;
    protected View mView;

    protected <T> void enqueue(@NonNull HttpCall<T> call, @NonNull final Callback<T> callback) {
        enqueue(call, callback, false);
    }

    protected <T> void enqueue(@NonNull HttpCall<T> call, @NonNull final Callback<T> callback, boolean isLoading) {
        // Created on the first request, so clear does nothing before that.
        if (mCallManager == null) {
            mCallManager = new CallManager();
        }
        mCallManager.addCall(call);
        // Loading is shown only if a view is attached when the call is made.
        if (isLoading && this.mView != null) {
            mView.showLoading();
        }
        if (!isLoading) {
            call.enqueue(callback);
            return;
        }
        // The wrapper reads mView when the response arrives. If that happens after onDetach, the
        // dismiss is skipped but the caller's callback is still invoked.
        call.enqueue(new Callback<T>() {
            @Override
            public void onFailure(HttpCall<T> call, Throwable throwable) {
                if (HttpPresenter.this.mView != null) {
                    HttpPresenter.this.mView.dismissLoading();
                }
                callback.onFailure(call, throwable);
            }

            @Override
            public void onResult(HttpCall<T> call, T result) {
                if (HttpPresenter.this.mView != null) {
                    HttpPresenter.this.mView.dismissLoading();
                }
                callback.onResult(call, result);
            }
        });
    }

    @Override
    public void onAttach(View mView) {
        this.mView = mView;
    }

    @Override
    public void onDetach() {
        // Calls are cleared before the view is released, and loading is dismissed in case a
        // request was still pending.
        clear();
        if (mView != null) {
            mView.dismissLoading();
            mView = null;
        }
    }

    public void clear() {
        if (mCallManager != null) {
            mCallManager.clear();
        }

    }
}
