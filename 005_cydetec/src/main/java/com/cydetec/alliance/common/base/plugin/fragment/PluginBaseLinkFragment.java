/*
 * Fragment base that loads one object of type T over an HttpCall and shows it through a
 * ProgressLayout, with an optional swipe-refresh view. onCreateView inflates the subclass layout,
 * calls initView, then starts the first request. performRequest asks getLinkCall for a call, keeps
 * it in mLinkCall while it runs so a second request is ignored, and routes the result either into
 * fillView or into the none, failed or net-error states. onLoadCompleted clears mLinkCall and
 * stops the spinner, and onDestroyView cancels any call still running.
 */
package com.cydetec.alliance.common.base.plugin.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public abstract class PluginBaseLinkFragment<T> extends PluginBaseFragment implements MySwipeRefreshLayout.OnRefreshListener {
    /**
     * Non-null only while a request is in flight; it is both the guard in performRequest and the
     * flag that isLoading returns.
     */
    HttpCall<Result<T>> mLinkCall;
    protected ProgressLayout mProgressLayout;
    protected MySwipeRefreshLayout mRefreshView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getPluginLayoutInflater().inflate(getLayoutResId(), container, false);
        // The layout must contain progress_layout; the refresh view is optional and checked for
        // null below.
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.progress_layout);
        mRefreshView = (MySwipeRefreshLayout) view.findViewById(R.id.refresh);

        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 it has consumed the click, so no retry is
                // made.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                performRequest();
            }
        });

        if (mRefreshView != null) {
            mRefreshView.setOnRefreshListener(this);
            mRefreshView.setRefreshStyle(0);
        }
        initView(view);
        // The first load runs as soon as the view is built, showing loading UI because the
        // no-argument overload passes true.
        performRequest();
        return view;
    }

    protected void performRequest() {
        performRequest(true);
    }

    /**
     * pullToRefresh only picks the indicator: with content shown and a refresh view present the
     * spinner runs so the content stays visible, otherwise the full loading state appears; false
     * shows no indicator, as for a quiet next-page load.
     */
    protected void performRequest(boolean pullToRefresh) {
        if (mLinkCall != null) {
            return;
        }
        if (pullToRefresh) {
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT && mRefreshView != null) {
                mRefreshView.setRefreshing(true);
            } else {
                mProgressLayout.showLoading();
            }
        }
        // A null call means there is nothing to load, so content is shown directly and mLinkCall
        // stays null, leaving later requests allowed.
        mLinkCall = getLinkCall();
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<T>>(getContext()) {
                @Override
                public void onSuccess(@NonNull Result<T> result, HttpCall<?> call) {
                    // Callbacks can arrive after the view is gone; the flag from onDestroyView
                    // makes them return before touching views.
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadCompleted();
                    // errno 0 with data fills the view, errno 0 with null data shows the empty
                    // state, and any other errno toasts the server message when present and shows
                    // failure.
                    if (result.errno == 0) {
                        if (result.data != null) {
                            mProgressLayout.showContent();
                            fillView(result.data);
                        } else {
                            mProgressLayout.showNone();
                        }
                    } else {
                        if (!TextUtils.isEmpty(result.error)) {
                            ToastUtilWrapper.toast(result.error);
                        }
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadCompleted();
                    // A cancel only turns into failure if the full-screen loader was up; content
                    // already on screen is kept.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable throwable, HttpCall<?> call) {
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadCompleted();
                    mProgressLayout.showNetError();
                }
            });

        } else {
            mProgressLayout.showContent();
        }
    }

    /**
     * Every callback path runs this before updating the UI; if mLinkCall were left set, every
     * later performRequest would return at once.
     */
    protected void onLoadCompleted() {
        mLinkCall = null;
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }

    protected abstract HttpCall<Result<T>> getLinkCall();

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void fillView(T t);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super has already set the destroyed flag, so a callback racing with the cancel is
        // ignored.
        cancelRequest();
    }

    @Override
    public void onRefresh() {
        performRequest(true);
    }

    protected boolean isLoading() {
        return mLinkCall != null;
    }

    // 取消进行中的请求
    protected void cancelRequest() {
        // The field is cleared at once, so a new request can start without waiting for a callback.
        if (mLinkCall != null) {
            mLinkCall.cancel();
            mLinkCall = null;
        }
    }
}
