/*
 * Text-entry dialog whose confirm button hands the typed text to an IDialog callback, and whose
 * field is capped at maxLen characters by a TextWatcher that truncates and restores the cursor.
 * setMaxLen only works if called before the first show, because onCreate reads maxLen once when it
 * attaches the watcher. Confirm ignores input that is blank after trimming, passes the untrimmed
 * text otherwise, and leaves dismissing to the callback; cancel just dismisses.
 */
package com.torneza.newlink.ui.customer.entering.tag;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.torneza.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;

/**
 * 用户输入内容的dialog(新增标签输入)
 */
public class InputDialog extends Dialog {

    private IDialog mDialogListener;
    /**
     * Counted in UTF-16 chars, the same unit EditText length uses.
     */
    private int maxLen = 6;

    public InputDialog(Context mContext, IDialog mDialogListener) {
        super(mContext, R.style.dialog);
        this.mDialogListener = mDialogListener;
    }

    /**
     * 设置输入框内容限制长度，不设置，默认限制6个字符长度
     */
    public void setMaxLen(int length) {
        // Read only in onCreate, so changing it after the dialog was first shown has no effect.
        this.maxLen = length;
    }

    public interface IDialog {
        public void inputConfirm(String info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);

        CommonTextView btn_confirm = (CommonTextView) findViewById(R.id.btn_sure);
        CommonTextView btn_cancel = (CommonTextView) findViewById(R.id.btn_cancel);
        final EditText input = (EditText) findViewById(R.id.ed_input);
        //add限制文本长度
        limitEditTextLength(input, maxLen);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: "   " is ignored, while " ab " is passed on with its spaces; the dialog
                // stays open either way.
                if (!input.getText().toString().trim().isEmpty()) {
                    // 交由回调处理输入内容
                    if (mDialogListener != null) {
                        mDialogListener.inputConfirm(input.getText().toString());
                    }
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 限制文本的输入长度
     */
    private void limitEditTextLength(EditText editText, int maxLen) {
        MaxLengthWatcher mMaxTextWatcher = new MaxLengthWatcher(editText, maxLen);
        editText.addTextChangedListener(mMaxTextWatcher);
    }

    /**
     * Inner class, so each instance holds a reference to the enclosing dialog.
     */
    public class MaxLengthWatcher implements TextWatcher {
        private int maxLen = 0;
        private EditText editText = null;

        public MaxLengthWatcher(EditText editText, int maxLen) {
            this.editText = editText;
            this.maxLen = maxLen;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field itself rather than s; both hold the same text at this point.
            Editable editable = editText.getText();
            int len = editable.length();
            if (len > maxLen) {
                // Saved before setText, which would move the cursor.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                int cut = maxLen;
                // Example: maxLen 6 and char 5 is the high half of a surrogate pair, so cut
                // becomes 5 and the pair is dropped whole instead of split.
                if (cut > 0 && Character.isHighSurrogate(str.charAt(cut - 1))) {
                    cut--;
                }
                String newStr = str.substring(0, cut);
                // setText re-enters this method; the new length is at most maxLen, so the check above
                // stops the recursion.
                editText.setText(newStr);
                // setText replaces the Editable, so it is fetched again before the cursor is
                // placed.
                editable = editText.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    // Example: typing "g" at the end of "abcdef" leaves the cursor at 7, which is
                    // clamped to 6.
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // nothing to do
        }
    }
}
