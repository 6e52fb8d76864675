/*
 * Collects one line of text in a platform AlertDialog whose EditText is created in show(). The
 * setters store options; show() builds the field and the dialog from them, then replaces the
 * positive button's click handling after the dialog is shown, so that rejected input keeps the
 * dialog open. Each show() call creates a new field and dialog and replaces the ones kept for
 * getEditText.
 */
package com.cydetec.alliance.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.util.ToastUtilWrapper;

/**
 * A dialog with one text field: a title, a hint, a length limit and a default text. Sure hands the
 * trimmed text to the callback; with an empty-alert text set, empty input only shows that alert.
 */
public class EnterTextDialogBuilder {

    public interface EnterTextDialogCallback {
        void onConfirm(String content);

        default void onCancel() {
        }
    }

    private final Context mContext;
    private String mTitle;
    private String mHint;
    private String mDefaultText;
    private String mEmptyAlertText;
    /**
     * 0 or a negative value means no length filter.
     */
    private int mMaxLength;
    private EnterTextDialogCallback mCallback;
    private AlertDialog mDialog;
    private EditText mEditText;
    /**
     * Defaults to true and is applied to the dialog in show().
     */
    private boolean mCanceledOnTouchOutside = true;

    public EnterTextDialogBuilder(Context context) {
        mContext = context;
    }

    public EnterTextDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public EnterTextDialogBuilder setHint(String hint) {
        mHint = hint;
        return this;
    }

    public EnterTextDialogBuilder setDefaultText(String text) {
        mDefaultText = text;
        return this;
    }

    public EnterTextDialogBuilder setEmptyAlertText(String text) {
        mEmptyAlertText = text;
        return this;
    }

    public EnterTextDialogBuilder setTextMaxLength(int maxLength) {
        mMaxLength = maxLength;
        return this;
    }

    public EnterTextDialogBuilder setEnterTextCallback(EnterTextDialogCallback callback) {
        mCallback = callback;
        return this;
    }

    public EnterTextDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
        return this;
    }

    /**
     * Null until show() has run.
     */
    public EditText getEditText() {
        return mEditText;
    }

    public AlertDialog show() {
        mEditText = new EditText(mContext);
        mEditText.setHint(mHint);
        if (mMaxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        if (mDefaultText != null) {
            mEditText.setText(mDefaultText);
            // Places the cursor after the default text.
            mEditText.setSelection(mEditText.getText().length());
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(mEditText)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reached only from the cancel button; the back key or an outside tap
                        // closes the dialog without onCancel.
                        if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }
                })
                .setPositiveButton(R.string.sure, null)
                .create();
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.show();
        // Buttons exist only once the dialog is shown. Replacing the button's own click listener
        // bypasses AlertDialog's dismiss-on-click, so the dialog closes only through the dismiss
        // below.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = mEditText.getText().toString().trim();
            // The text is trimmed first, so "  ab " gives "ab". Blank input is rejected only when
            // an alert text is set; otherwise onConfirm receives the empty string.
            if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(mEmptyAlertText)) {
                ToastUtilWrapper.toast(mEmptyAlertText);
                return;
            }
            mDialog.dismiss();
            if (mCallback != null) {
                mCallback.onConfirm(text);
            }
        });
        return mDialog;
    }
}
