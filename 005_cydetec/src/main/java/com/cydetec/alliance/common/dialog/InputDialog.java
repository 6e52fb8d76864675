/*
 * A Dialog subclass whose views are created in onCreate from values stored by the setters, so
 * setTitle, setHint and setMaxLen must be called before the dialog is first shown to take effect.
 * Cancel just dismisses. Submit trims the text and passes it, with this dialog, to the listener,
 * which decides whether to dismiss.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.R;

/**
 * A dialog asking for one short text (a title, a hint, at most maxLen characters, 5 unless set).
 * Sure hands the text to the listener, which dismisses the dialog when it accepts it; blank text
 * is ignored.
 */
public class InputDialog extends Dialog {

    public interface IDialog {
        void inputConfirm(Dialog dialog, String input);
    }

    private final IDialog mListener;
    private String mTitle;
    private String mHint;
    /**
     * Defaults to 5 characters and is applied as a length filter in onCreate.
     */
    private int mMaxLen = 5;
    /**
     * Null until onCreate has run.
     */
    private EditText mInput;

    public InputDialog(Context context, IDialog listener) {
        super(context);
        mListener = listener;
    }

    /**
     * Only stores the title for onCreate; it does not set the window title.
     */
    public void setTitle(String title) {
        mTitle = title;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    public void setMaxLen(int maxLen) {
        mMaxLen = maxLen;
    }

    public EditText getInput() {
        return mInput;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alliance_input_dialog);
        ((TextView) findViewById(R.id.title)).setText(mTitle);
        mInput = (EditText) findViewById(R.id.et_input);
        mInput.setHint(mHint);
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLen)});
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without notifying the listener.
                dismiss();
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: " 12 " is passed as "12"; a blank field calls nothing and the dialog
                // stays open.
                String text = mInput.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && mListener != null) {
                    mListener.inputConfirm(InputDialog.this, text);
                }
            }
        });
    }
}
