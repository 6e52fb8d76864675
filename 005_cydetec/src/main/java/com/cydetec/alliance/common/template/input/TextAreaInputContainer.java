/*
 * A multi-line text input that shows an item's name and value, optionally caps its length with a
 * live "count/limit" counter, checks that required items are filled, and can be made read-only by
 * removing and later restoring the field's key listener.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;

/**
 * 多行文本input
 */
public class TextAreaInputContainer extends BaseInputContainer {
    private TextView mTvName;
    private TextView mTvRequire;
    private EditText mEtInput;
    private TextView mTvLimit;
    /**
     * Holds the field's key listener while it is read-only, so that setEditable(true) can restore
     * it.
     */
    private KeyListener mKeyListener;

    public TextAreaInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup parent) {
        super(context, item, parent);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_input_textarea_item, parent, false);
        mTvName = (TextView) root.findViewById(R.id.tv_name);
        mTvRequire = (TextView) root.findViewById(R.id.tv_require);
        mEtInput = (EditText) root.findViewById(R.id.et_input);
        mTvLimit = (TextView) root.findViewById(R.id.tv_input_limit);
        return root;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mTvName.setText(item.name);
        mEtInput.setText(mPaperItem.value);
        if (item.limit.required) {
            mTvRequire.setVisibility(View.GONE);
        } else {
            mTvRequire.setVisibility(View.VISIBLE);
        }
        // item.limit.max is cast to int, for example 200.0 gives 200; zero or less means no cap
        // and no counter.
        final int limit = (int) item.limit.max;
        if (limit > 0) {
            mEtInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mTvLimit.setText(mEtInput.length() + "/" + limit);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The length filter replaces any filters already set on the field and stops input
            // beyond the limit.
            mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            // The text was set before the watcher was added, so the counter starts from the
            // current length here, for example "12/200".
            mTvLimit.setText(mEtInput.length() + "/" + limit);
            mTvLimit.setVisibility(View.VISIBLE);
        } else {
            mTvLimit.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean validate() {
        if (mPaperItem.limit.required) {//判断必填
            // Only emptiness is checked; text made only of spaces passes.
            if (mEtInput.length() == 0) {
                ToastUtilWrapper.toast(mContext.getString(R.string.please_fill_in) + mPaperItem.name);
                return false;
            }
        }
        return true;
    }

    @Override
    public Pair<String, String> getValue() {
        // Never null, so the factory always submits this key, possibly with an empty string.
        return new Pair<>(mPaperItem.key, mEtInput.getText().toString());
    }

    @Override
    public void setEditable(boolean editable) {
        if (!editable) {
            // The listener is saved only when one is set, so disabling twice does not replace it
            // with null.
            if (mEtInput.getKeyListener() != null) {
                mKeyListener = mEtInput.getKeyListener();
            }
            mEtInput.setKeyListener(null);
        } else {
            // Restoring happens only while the field is read-only; an already editable field keeps
            // its current listener.
            if (mEtInput.getKeyListener() == null) {
                mEtInput.setKeyListener(mKeyListener);
            }
        }
    }

    @Override
    public String getDisplayValue() {
        return mEtInput.getText().toString();
    }
}
