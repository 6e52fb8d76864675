/*
 * Lets one FrameLayout show exactly one of five states: its own content children, or one of four
 * inflated state views (loading, none, failed, network error). The state views are inflated lazily
 * on the first switch or setNoContentView call and appended after the content children. switchTo
 * shows or hides all non-state children together as the content, then shows only the state view
 * that matches. Retry clicks from the failed and network-error views go through one shared
 * listener, which reads mRetryListener at click time, so it may be set in any order.
 */
package com.cydetec.alliance.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.R;

/**
 * Wraps a page's content and switches between it and the loading, empty ("none"), failed and
 * network-error views. The failed and network-error views carry a retry button.
 */
public class ProgressLayout extends FrameLayout {
    /**
     * These codes are stored in mState. getCurrentState returns 0 until the first show call.
     */
    public static final int LOADING = 1;
    public static final int CONTENT = 2;
    public static final int NONE = 3;
    public static final int FAILED = 4;
    public static final int NET_ERROR = 5;

    private View mLoadingView;
    private View mNoneView;
    private View mFailedView;
    private View mNetErrorView;
    private TextView mNoneText;
    private OnClickListener mRetryListener;
    private String mNoContentInfo;
    private int mState;

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflation runs once, and a non-null mLoadingView marks it done. Passing false as
     * attachToRoot lets each view be hidden before it is added.
     */
    private void ensureViews() {
        if (mLoadingView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mLoadingView = inflater.inflate(R.layout.progresslayout_loading, this, false);
        mNoneView = inflater.inflate(R.layout.progresslayout_none, this, false);
        mFailedView = inflater.inflate(R.layout.progresslayout_failed, this, false);
        mNetErrorView = inflater.inflate(R.layout.progresslayout_net_error, this, false);
        // The reference is kept so showNone can set the text. The cast requires any view with that
        // id to be a TextView.
        mNoneText = (TextView) mNoneView.findViewById(R.id.tv_progress_none);
        OnClickListener retry = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRetryListener != null) {
                    mRetryListener.onClick(v);
                }
            }
        };
        mFailedView.findViewById(R.id.btn_progress_retry).setOnClickListener(retry);
        mNetErrorView.findViewById(R.id.btn_progress_retry).setOnClickListener(retry);
        // The state views are added after the content children, so the FrameLayout draws them
        // above the content.
        for (View v : new View[]{mLoadingView, mNoneView, mFailedView, mNetErrorView}) {
            v.setVisibility(GONE);
            addView(v);
        }
    }

    /**
     * This is an identity check against the current fields. After setNoContentView, the
     * replacement empty view counts as a state view and the old one is no longer a child.
     */
    private boolean isStateView(View v) {
        return v == mLoadingView || v == mNoneView || v == mFailedView || v == mNetErrorView;
    }

    private void switchTo(int state) {
        ensureViews();
        mState = state;
        // Any child that is not one of the four state views counts as content, including children
        // added after inflation.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isStateView(child)) {
                child.setVisibility(state == CONTENT ? VISIBLE : GONE);
            }
        }
        // A code outside the five constants, such as 0, leaves every child hidden, content
        // included.
        mLoadingView.setVisibility(state == LOADING ? VISIBLE : GONE);
        mNoneView.setVisibility(state == NONE ? VISIBLE : GONE);
        mFailedView.setVisibility(state == FAILED ? VISIBLE : GONE);
        mNetErrorView.setVisibility(state == NET_ERROR ? VISIBLE : GONE);
    }

    public void showLoading() {
        switchTo(LOADING);
    }

    /** The loading view; transparent is kept for the callers that ask for a see-through one. */
    public void showLoading(boolean transparent) {
        showLoading();
    }

    public boolean isLoading() {
        return mState == LOADING;
    }

    public void showContent() {
        switchTo(CONTENT);
    }

    /** The empty view with the text set by setNoContentInfo, or the default text. */
    public void showNone() {
        showNone(null);
    }

    public void showNone(String hint) {
        switchTo(NONE);
        // This is null when the empty layout has no view with that id; then only the visibility
        // changes.
        if (mNoneText == null) {
            return;
        }
        // A non-empty hint wins, then mNoContentInfo, then the default string resource. So
        // showNone() uses the stored info when it is set, and showNone(hint) overrides it for that
        // call only.
        String text = !TextUtils.isEmpty(hint) ? hint : mNoContentInfo;
        if (TextUtils.isEmpty(text)) {
            mNoneText.setText(R.string.progress_no_data);
        } else {
            mNoneText.setText(text);
        }
    }

    public void showEmpty() {
        showNone();
    }

    public void showFailed() {
        switchTo(FAILED);
    }

    public void showNetError() {
        switchTo(NET_ERROR);
    }

    /** Puts the page's own empty view in place of the default one. */
    public void setNoContentView(View noContentView) {
        ensureViews();
        // This records whether the old empty view was showing, so the new view takes its
        // visibility and the NONE state stays on screen.
        boolean shown = mNoneView.getVisibility() == VISIBLE;
        // The old view is removed before the field is reassigned. The new view must not already
        // have a parent, because addView throws for a view that already has one.
        removeView(mNoneView);
        mNoneView = noContentView;
        mNoneText = (TextView) noContentView.findViewById(R.id.tv_progress_none);
        // After this fallback mNoneText is never null, so showNone always sets a text.
        if (mNoneText == null) {
            // a view without the text of the default one: a text view is the text itself
            mNoneText = noContentView instanceof TextView ? (TextView) noContentView : new TextView(getContext());
        }
        noContentView.setVisibility(shown ? VISIBLE : GONE);
        addView(noContentView);
    }

    /**
     * The value is only stored. It takes effect on the next showNone call, not on an empty view
     * already on screen.
     */
    public void setNoContentInfo(String noContentInfo) {
        mNoContentInfo = noContentInfo;
    }

    /** The same as setNoContentInfo: the text of the empty view. */
    public void setNoContentTitle(String title) {
        setNoContentInfo(title);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public int getCurrentState() {
        return mState;
    }

    public boolean isContent() {
        return mState == CONTENT;
    }
}
