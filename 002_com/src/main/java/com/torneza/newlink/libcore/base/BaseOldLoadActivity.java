/*
 * Builds a loading screen on top of BaseOldActivity that keeps at most one page request at a time,
 * held in mPageCall. onCreate first makes sure a StateLayout exists and wires its retry tap to
 * loadData, then runs the subclass hook and loads. loadData replaces the held call and moves the
 * state layout from loading to either content or error when the answer arrives. onDestroy cancels
 * whatever call is still held. Subclasses supply the layout, the call and the UI update.
 */
package com.torneza.newlink.libcore.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.view.StateLayout;
import com.torneza.newlink.libcore.R;
import com.torneza.newlink.libcore.model.response.Result;

import butterknife.ButterKnife;

/**
 * An old-style screen that shows one answer of the server: the layout of getLayoutResId() is set
 * and bound, init() runs, then getPageCall() is sent; a good answer goes to updateUI, a bad one
 * shows the server's message and the retry state. onLoadFinish() runs after either.
 */
public abstract class BaseOldLoadActivity<T> extends BaseOldActivity {

    /**
     * This is either the layout's own state_layout view or, when the layout has none, one added by
     * onCreate. It is not null once onCreate has run.
     */
    protected StateLayout mStateLayout;
    /**
     * Holds the call sent most recently, so that a new load or onDestroy can cancel it.
     */
    private HttpCall<Result<T>> mPageCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is set and bound before the lookup below and before init(), so init() runs
        // with the views already bound.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        mStateLayout = (StateLayout) findViewById(R.id.state_layout);
        // The layout has no state_layout, so a StateLayout is made and added as a full-size child
        // of android.R.id.content, after the content set above.
        if (mStateLayout == null) {
            mStateLayout = new StateLayout(this);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            content.addView(mStateLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Retry on the error state calls the same loadData, which first cancels any request still
        // pending.
        mStateLayout.setOnRetryListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadData();
            }
        });
        init();
        loadData();
    }

    protected abstract int getLayoutResId();

    protected void init() {
    }

    protected abstract HttpCall<Result<T>> getPageCall();

    protected abstract void updateUI(@NonNull T data);

    protected void onLoadFinish() {
    }

    /** Sends the page request again; an earlier one still running is cancelled. */
    protected void loadData() {
        if (mPageCall != null) {
            mPageCall.cancel();
        }
        // When a subclass returns null, nothing is loaded: the state layout keeps its state and
        // onLoadFinish is not called.
        mPageCall = getPageCall();
        if (mPageCall == null) {
            return;
        }
        mStateLayout.setState(StateLayout.STATE_LOADING);
        mPageCall.enqueue(new SimpleCallback<Result<T>>() {
            @Override
            public void onResponse(HttpCall<Result<T>> call, Result<T> response) {
                // An answer that arrives while the screen is finishing is dropped, and
                // onLoadFinish does not run.
                if (isFinishing()) {
                    return;
                }
                // Success needs all three conditions: an answer, errno 0 and non-null data. For
                // example, errno 0 with null data still shows the error state.
                if (response != null && response.errno == 0 && response.data != null) {
                    mStateLayout.setState(StateLayout.STATE_CONTENT);
                    updateUI(response.data);
                } else {
                    mStateLayout.setState(StateLayout.STATE_ERROR);
                    // The toast appears only when the server sent an error text; the error state
                    // is shown either way.
                    if (response != null && response.error != null) {
                        ToastUtil.toast(mContext, response.error);
                    }
                }
                onLoadFinish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mPageCall != null) {
            mPageCall.cancel();
        }
        super.onDestroy();
    }
}
