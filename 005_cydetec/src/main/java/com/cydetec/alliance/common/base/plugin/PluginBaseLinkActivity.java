/*
 * Base activity for screens that load one Result<T> over HTTP and show it in a ProgressLayout,
 * with optional pull-to-refresh. onCreate sets the layout, reads intent data, finds
 * progress_layout and the optional refresh view, calls initView on the root view and starts the
 * first request. mLinkCall holds the call in flight and also acts as a busy flag: performRequest
 * returns early while it is set, and each callback clears it unless the activity is finishing.
 * Data goes to fillView, errno 0 with null data shows the empty state, a nonzero errno shows
 * failed with an optional toast, and a thrown error shows the network-error state.
 */
package com.cydetec.alliance.common.base.plugin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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

public abstract class PluginBaseLinkActivity<T> extends PluginBaseActivity implements MySwipeRefreshLayout.OnRefreshListener {

    protected MySwipeRefreshLayout mRefreshView;
    protected ProgressLayout mProgressLayout;

    /**
     * Package-private so the list subclass can cancel it on refresh; it is not registered through
     * lifeCycle, so onDestroy here cancels it.
     */
    HttpCall<Result<T>> mLinkCall;

    private View mRootView;

    /**
     * May return null, in which case performRequest skips the request and just shows content.
     */
    protected abstract HttpCall<Result<T>> getLinkCall();

    protected abstract int getLayoutResId();

    protected void onInitIntentData() {

    }

    protected abstract void initView(View view);

    protected abstract void fillView(@NonNull T vo);

    protected void performRequest() {
        performRequest(true);
    }

    protected void performRequest(boolean showLoading) {
        if (mLinkCall != null) {
            return;
        }

        if (showLoading) {
            // When content is already visible and a refresh view exists, the spinner appears on
            // the refresh view instead of replacing the content with the loading screen.
            if (mProgressLayout.getCurrentState() == ProgressLayout.CONTENT && mRefreshView != null) {
                mRefreshView.setRefreshing(true);
            } else {
                mProgressLayout.showLoading();
            }
        }

        mLinkCall = getLinkCall();
        if (mLinkCall != null) {
            mLinkCall.enqueue(new LinkCallbackAdapter<Result<T>>(this) {
                @Override
                public void onSuccess(@NonNull Result<T> result, HttpCall<?> call) {
                    // A finishing activity skips all view updates, and mLinkCall is left set.
                    if (isFinishing()) {
                        return;
                    }
                    onLoadCompleted();

                    if (result.errno == 0) {
                        if (result.data != null) {
                            mProgressLayout.showContent();
                            fillView(result.data);
                        } else {
                            // A null or empty hint falls back to the default empty view.
                            String hintText = setEmptyDataHintText();
                            if (TextUtils.isEmpty(hintText)) {
                                mProgressLayout.showNone();
                            } else {
                                mProgressLayout.showNone(hintText);
                            }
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
                    if (isFinishing()) {
                        return;
                    }
                    onLoadCompleted();
                    // Only a cancel that happens while the loading screen is up turns into the
                    // failed state; a cancelled refresh over existing content leaves the content.
                    if (mProgressLayout.getCurrentState() == ProgressLayout.LOADING) {
                        mProgressLayout.showFailed();
                    }
                }

                @Override
                public void onError(Throwable e, HttpCall<?> call) {
                    if (isFinishing()) {
                        return;
                    }
                    onLoadCompleted();
                    mProgressLayout.showNetError();
                }

                private void onLoadCompleted() {
                    // Clearing the call lets the next performRequest go through.
                    mLinkCall = null;
                    if (mRefreshView != null) {
                        mRefreshView.setRefreshing(false);
                    }
                }
            });
        } else {
            mProgressLayout.showContent();
        }
    }

    /**
     * Hook for a custom empty-state text; null keeps the default.
     */
    protected String setEmptyDataHintText() {
        return null;
    }

    @Override
    public void onRefresh() {
        // No loading screen here because the refresh view already shows its spinner.
        performRequest(false);
    }

    protected boolean isLoading() {
        return mLinkCall != null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        onInitIntentData();

        // progress_layout must exist in the layout, while the refresh view may be missing and is
        // checked for null before each use.
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRefreshView = (MySwipeRefreshLayout) findViewById(R.id.refresh);

        mProgressLayout.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge means the click is consumed and no
                // retry is made.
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

        // The first child of the content frame is the root of the layout set just above.
        mRootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(mRootView);
        performRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLinkCall != null) {
            mLinkCall.cancel();
            mLinkCall = null;
        }
    }
}
