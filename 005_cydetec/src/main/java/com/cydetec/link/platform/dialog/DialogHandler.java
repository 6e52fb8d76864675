/*
 * Base class for one queued dialog: a subclass shows its dialog in executeShowDialog and calls
 * showNextDialog once the dialog is dismissed or skipped, which hands control back to the
 * controller's listener.
 */
package com.cydetec.link.platform.dialog;

import android.app.Activity;

import com.cydetec.alliance.common.util.ExceptionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.lang.ref.WeakReference;

public abstract class DialogHandler {
    private static final String TAG = "DialogHandler";
    protected boolean mIsShow = false;
    protected HttpCall mCall;
    /**
     * A weak reference, so a pending handler does not keep the activity alive; getContext can
     * return null after onDestroy.
     */
    private WeakReference<Activity> mContext;
    private OnShowNextDialogListener onShowNextDialogListener;

    public DialogHandler(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    protected Activity getContext() {
        return mContext.get();
    }

    public void doExecuteShowDialog() {
        try {
            executeShowDialog();
        } catch (Exception e) {
            // A thrown exception counts as a skipped dialog, so the chain moves on instead of
            // stalling.
            ExceptionUtil.handException(TAG, e.toString());
            showNextDialog();
        }
    }

    public abstract void executeShowDialog();

    public boolean isShowDialog() {
        return mIsShow;
    }

    protected void showNextDialog() {
        if (null != onShowNextDialogListener) {
            onShowNextDialogListener.onShowNextDialog();
        }
    }

    public void setOnShowNextDialogListener(OnShowNextDialogListener onShowNextDialogListener) {
        this.onShowNextDialogListener = onShowNextDialogListener;
    }

    public void onDestroy() {
        if (mCall != null) {
            mCall.cancel();
        }

        mContext.clear();
    }

    interface OnShowNextDialogListener {
        void onShowNextDialog();
    }

}
