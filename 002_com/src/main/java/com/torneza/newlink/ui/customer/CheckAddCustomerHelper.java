/*
 * Wraps the route to the customer entering screen in a start, result and cancel callback protocol:
 * build with newInstance, chain setCallback and setProgressBar, then call check. check reports the
 * start, navigates synchronously and reports whether the route opened. cancel, if it runs before
 * the navigation returns, suppresses that result.
 */
package com.torneza.newlink.ui.customer;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.router2.Router;
import com.torneza.newlink.libcore.view.MyProgressBar;

/**
 * Starts adding a customer: opens the customer entering screen (route local://entercustomer) with
 * the caller's arguments, and tells the callback that the step started and how it ended.
 */
public class CheckAddCustomerHelper {

    public interface CheckCallback {
        void onCheckStart();

        void onCheckResult(boolean isSucceed);

        void onCancel();
    }

    private final Context mContext;
    private CheckCallback mCallback;
    private MyProgressBar mProgressBar;
    private boolean mCancelled;

    private CheckAddCustomerHelper(Context context) {
        mContext = context;
    }

    public static CheckAddCustomerHelper newInstance(Context context) {
        return new CheckAddCustomerHelper(context);
    }

    public CheckAddCustomerHelper setCallback(CheckCallback callback) {
        mCallback = callback;
        return this;
    }

    public CheckAddCustomerHelper setProgressBar(MyProgressBar progressBar) {
        mProgressBar = progressBar;
        return this;
    }

    /**
     * A null bundle becomes an empty Bundle. mCancelled is reset first so that a cancel from an
     * earlier run does not hide this result.
     */
    public void check(Bundle bundle) {
        mCancelled = false;
        if (mCallback != null) {
            mCallback.onCheckStart();
        }
        boolean opened = Router.create("local://entercustomer").with(bundle == null ? new Bundle() : bundle).navigate(mContext);
        if (mCallback != null && !mCancelled) {
            mCallback.onCheckResult(opened);
        }
    }

    /**
     * Works with or without a callback or progress bar; each is skipped when null.
     */
    public void cancel() {
        mCancelled = true;
        if (mProgressBar != null) {
            mProgressBar.dismiss();
        }
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }
}
