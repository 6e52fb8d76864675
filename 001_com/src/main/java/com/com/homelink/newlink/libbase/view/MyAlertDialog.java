/*
 * Each setter forwards to an AlertDialog.Builder and returns this. Only the touch-outside flag is
 * kept here, since the Builder has no setter for it, and it is applied to the dialog after create.
 * show builds a dialog from the Builder's current settings and keeps it in mDialog, which dismiss
 * and isShowing act on.
 */
package com.com.homelink.newlink.libbase.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * An alert dialog built with chained setters: new MyAlertDialog(ctx).setIcon(..).setMessage(..)
 * .setPositiveButton(..).show(). The dialog itself is made on show().
 */
public class MyAlertDialog {
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    /**
     * Defaults to true, so a tap outside closes the dialog unless this is turned off.
     */
    private boolean mCanceledOnTouchOutside = true;

    public MyAlertDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public MyAlertDialog setIcon(int resId) {
        mBuilder.setIcon(resId);
        return this;
    }

    public MyAlertDialog setTitle(CharSequence title) {
        mBuilder.setTitle(title);
        return this;
    }

    public MyAlertDialog setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    public MyAlertDialog setView(View view) {
        mBuilder.setView(view);
        return this;
    }

    public MyAlertDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(textId, listener);
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setPositiveButton(text, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(textId, listener);
        return this;
    }

    public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mBuilder.setNegativeButton(text, listener);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public MyAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        // Also applied to a dialog already made, so the change takes effect at once.
        if (mDialog != null) mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public AlertDialog show() {
        // Each call creates a new dialog and replaces the one held, so later calls act on the
        // newest.
        mDialog = mBuilder.create();
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.show();
        return mDialog;
    }

    public void dismiss() {
        // Before show, mDialog is null, so dismiss does nothing and isShowing returns false.
        if (mDialog != null) mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
