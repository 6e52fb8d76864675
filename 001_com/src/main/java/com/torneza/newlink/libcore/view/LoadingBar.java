/*
 * Shows a loading view as an overlay inside an Activity's content frame and removes it again.
 * mIsShowing makes repeated show or dismiss calls do nothing.
 */
package com.torneza.newlink.libcore.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torneza.newlink.libcore.R;

public class LoadingBar {

    private View mLoadingView;

    private Context mContext;

    private ViewGroup mDecorView;

    private boolean mIsShowing;

    public LoadingBar(Context mContext) {
        this.mContext = mContext;
        initView();
    }


    protected void initView() {
        // The context must be an Activity; the overlay goes into its android.R.id.content view.
        mDecorView = (ViewGroup) ((Activity) this.mContext).getWindow()
                .getDecorView().findViewById(android.R.id.content);
        // Inflated with no parent, so it has no layout params until show adds it.
        mLoadingView = LayoutInflater.from(this.mContext).inflate(
                R.layout.lib_loading, null);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public ViewGroup getParent() {
        return this.mDecorView;
    }

    public void setContentView(View layout) {
        // Replaces the view that the next show() adds.
        this.mLoadingView = layout;
    }

    public void show() {
        if (mIsShowing) {
            return;
        }

        if (mLoadingView != null) {
            // A view that brings its own params keeps them; otherwise it is centred at
            // wrap-content size.
            if (mLoadingView.getLayoutParams() != null) {
                mDecorView.addView(mLoadingView);
            } else {
                mDecorView.addView(mLoadingView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            // Set only when a view was added, so with a null view show does nothing and dismiss
            // stays a no-op.
            mIsShowing = true;
        }

    }

    /** Same as dismiss. */
    public void cancel() {
        dismiss();
    }

    /** The screen goes away: the overlay leaves it. */
    public void onDestroy() {
        dismiss();
    }

    public void dismiss() {
        if (mIsShowing) {
            mDecorView.removeView(mLoadingView);
            mIsShowing = false;
        }
    }
}
