/*
 * Runs one network request per screen and shows its outcome through a ProgressLayout. onCreateView
 * inflates the subclass layout, wires retry and pull-to-refresh, calls initView and then sends the
 * first request. performRequest allows one call in flight at a time through mLinkCall; each
 * callback clears it in onLoadCompleted, then hands the data to fillView or switches the layout to
 * empty, failed or network-error state. Subclasses supply the layout, the call and the rendering;
 * onDestroyView cancels any pending call.
 */
package com.cydetec.alliance.common.base;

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

/**
 * 单请求的基类Fragment
 * 使用约定：布局文件中必须有一个id为：
 *          progress_layout的ProgressLayout
 *          和
 *          refresh的MySwipeRefreshLayout
 *
 */
public abstract class BaseLinkFragment<T> extends BaseFragment implements MySwipeRefreshLayout.OnRefreshListener {

    /**
     * Non-null only while a request is in flight; performRequest refuses to start another until
     * onLoadCompleted or cancelRequest clears it.
     */
    protected HttpCall<Result<T>> mLinkCall; //封装请求
    protected ProgressLayout mProgressLayout;
    protected MySwipeRefreshLayout mRefreshView;

    /**
     * Called after the progress and refresh views are found and before the first request, so the
     * subclass's views exist before fillView runs.
     */
    protected abstract void  initView(View  root);

    /**
     * 创建请求request
     */
    protected abstract HttpCall<Result<T>> getLinkCall();

    /**
     * 创建请求数据，并将请求填充列表
     */
    protected abstract void fillView(T data);

    /**
     * The layout must contain progress_layout; the code null-checks refresh and works without it.
     */
    protected abstract int getLayoutResId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view.
        View root = getPluginLayoutInflater().inflate(getLayoutResId(), container, false);
        mProgressLayout = (ProgressLayout) root.findViewById(R.id.progress_layout);
        mRefreshView = (MySwipeRefreshLayout) root.findViewById(R.id.refresh);

        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge means the click is consumed.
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

        initView(root);

        // The first load starts as soon as the view exists.
        performRequest();
        return root;
    }

    protected void performRequest() {
        performRequest(true);
    }

    protected void performRequest(boolean showLoading) {
        // A second request while one is pending is dropped, not queued.
        if (mLinkCall != null) {
            return;
        }

        if (showLoading) {
            // If content is already on screen and a swipe layout exists, the refresh spinner runs
            // over the content instead of replacing it with the full-screen loading view.
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT && mRefreshView != null) {
                mRefreshView.setRefreshing(true);
            } else {
                mProgressLayout.showLoading();
            }
        }

        // A subclass may return null when there is nothing to fetch; the else branch then just
        // shows content.
        mLinkCall = getLinkCall();
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<T>>(getContext()) {
                @Override
                public void onSuccess(@NonNull Result<T> model, HttpCall<?> call) {
                    // Responses that arrive once isDestroyed reports true are ignored, so no
                    // destroyed views are touched.
                    if (isDestroyed()) {
                        return;
                    }
                    // Runs before fillView, so mLinkCall is already null and fillView can start
                    // another request.
                    onLoadCompleted(model);

                    // errno 0 means success; a successful response with null data shows the empty
                    // state.
                    if (model.errno == 0) {
                        if (null != model.data) {
                            mProgressLayout.showContent();
                            fillView(model.data);
                        } else {
                            mProgressLayout.showNone(null);
                        }
                    } else {
                        // Only a non-empty server message is toasted; the failed state is shown
                        // either way.
                        if (!TextUtils.isEmpty(model.error)) {
                            ToastUtilWrapper.toast(model.error);
                        }
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onCanceled(HttpCall<?> call) {
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadCompleted(null);
                    // Switches to the failed state only if the full-screen loader was showing, so
                    // content shown during a refresh stays visible.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable t, HttpCall<?> call) {
                    if (isDestroyed()) {
                        return;
                    }
                    onLoadCompleted(null);
                    // Transport or parsing errors show the network-error state whatever was on
                    // screen.
                    mProgressLayout.showNetError();
                }
            });
        } else {
            mProgressLayout.showContent();
        }
    }

    /**
     * Receives null on cancel or error; overrides must call super or mLinkCall stays set and every
     * later request is dropped.
     */
    protected void onLoadCompleted(Result<T> model) {
        mLinkCall = null;
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops callbacks from reaching views of a destroyed layout.
        cancelRequest();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes through the same single-request guard, so it does nothing while a
        // load is pending.
        performRequest(true);
    }

    protected boolean isLoading() {
        return mLinkCall != null;
    }

    protected void cancelRequest() {
        if (mLinkCall != null) {
            mLinkCall.cancel();
            mLinkCall = null;
        }
    }
}
