/*
 * Wraps an AlertDialog.Builder whose setters forward to the builder and return this for chaining,
 * while the item and button listeners are also kept. show() creates and shows a new AlertDialog
 * each time it is called. Each listener is wrapped so that, with auto-dismiss on, the dialog
 * closes after the listener runs. With auto-dismiss off, show() replaces the click handlers of the
 * buttons and item list once they exist, so a click calls the listener and the dialog stays open.
 * dismiss() and isShowing() act on the dialog made by the last show().
 */
package com.cydetec.sdk.chatui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ListView;

/**
 * The chat UI's alert dialog, set up in chained calls and shown by show(). With auto-dismiss on
 * (the default) a button closes the dialog after its listener ran.
 */
public class MyAlertDialog {
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    /**
     * Read at click time by wrap and once in show(), so it must be set before show() for clicks to
     * leave the dialog open.
     */
    private boolean mAutoDismiss = true;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Kept unwrapped so show() can call them directly when auto-dismiss is off.
     */
    private DialogInterface.OnClickListener mItemsListener;
    private DialogInterface.OnClickListener mPositiveListener;
    private DialogInterface.OnClickListener mNegativeListener;

    public MyAlertDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    /**
     * A null listener still gets a wrapper, so a button without a listener closes the dialog while
     * auto-dismiss is on.
     */
    private DialogInterface.OnClickListener wrap(final DialogInterface.OnClickListener listener) {
        return (dialog, which) -> {
            if (listener != null) {
                listener.onClick(dialog, which);
            }
            if (mAutoDismiss) {
                dialog.dismiss();
            }
        };
    }

    public MyAlertDialog setIcon(int resId) {
        mBuilder.setIcon(resId);
        return this;
    }

    public MyAlertDialog setTitle(int resId) {
        mBuilder.setTitle(resId);
        return this;
    }

    public MyAlertDialog setTitle(CharSequence title) {
        mBuilder.setTitle(title);
        return this;
    }

    /** A second title line: shown as the title when the dialog has none. */
    public MyAlertDialog setSubTitle(int resId) {
        mBuilder.setTitle(resId);
        return this;
    }

    public MyAlertDialog setView(android.view.View view) {
        mBuilder.setView(view);
        return this;
    }

    public MyAlertDialog setMessage(int resId) {
        mBuilder.setMessage(resId);
        return this;
    }

    public MyAlertDialog setMessage(CharSequence message) {
        mBuilder.setMessage(message);
        return this;
    }

    /**
     * The listener receives the index of the clicked item as which.
     */
    public MyAlertDialog setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        mItemsListener = listener;
        mBuilder.setItems(items, wrap(listener));
        return this;
    }

    public MyAlertDialog setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        mBuilder.setPositiveButton(resId, wrap(listener));
        return this;
    }

    public MyAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
        mBuilder.setPositiveButton(text, wrap(listener));
        return this;
    }

    public MyAlertDialog setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
        mBuilder.setNegativeButton(resId, wrap(listener));
        return this;
    }

    public MyAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        mNegativeListener = listener;
        mBuilder.setNegativeButton(text, wrap(listener));
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancelable) {
        mBuilder.setCancelable(cancelable);
        return this;
    }

    public MyAlertDialog setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
        return this;
    }

    /**
     * Only stored here; show() sets it on the dialog it creates, so it must be set before show().
     */
    public MyAlertDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public AlertDialog show() {
        // Each call builds a fresh dialog from the builder and replaces mDialog.
        mDialog = mBuilder.create();
        if (mOnDismissListener != null) {
            mDialog.setOnDismissListener(mOnDismissListener);
        }
        mDialog.show();
        // The buttons and list exist only once the dialog is shown, and a View.OnClickListener set
        // on them replaces the dialog's own handler, which would dismiss it after a click.
        if (!mAutoDismiss) {
            final AlertDialog dialog = mDialog;
            Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null) {
                positive.setOnClickListener(v -> {
                    if (mPositiveListener != null) {
                        mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negative != null) {
                negative.setOnClickListener(v -> {
                    if (mNegativeListener != null) {
                        mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // getListView returns the list only when setItems was used, and an item click then
            // passes its position as which.
            ListView list = dialog.getListView();
            if (list != null) {
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (mItemsListener != null) {
                        mItemsListener.onClick(dialog, position);
                    }
                });
            }
        }
        return mDialog;
    }

    public void dismiss() {
        // Before the first show() there is no dialog, so this does nothing.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
