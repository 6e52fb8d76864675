/*
 * Holds one non-cancelable Dialog showing a spinner for an activity; show and dismiss first check
 * isShowing, so repeated calls change nothing.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/** A modal spinner over the activity while something loads. */
public class ModalLoadingView {
    private final Dialog mDialog;

    public ModalLoadingView(Activity activity) {
        mDialog = new Dialog(activity);
        mDialog.setContentView(new ProgressBar(activity));
        // The back key cannot close it, so dismiss() must be called when loading ends.
        mDialog.setCancelable(false);
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
