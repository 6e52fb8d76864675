/*
 * A one-line text field whose value is the EditText's text at the moment it is read. fillView sets
 * the keyboard or length limit once from the item, and setEditable toggles typing by removing and
 * restoring the key listener.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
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
 * 单行文本input: a number keyboard for type "number", otherwise at most limit.max characters.
 */
public class TextInputContainer extends BaseInputContainer {
    private TextView mTvName;
    private TextView mTvRequire;
    private EditText mEtInput;
    private TextView mTvUnit;
    /**
     * The key listener taken away by setEditable(false), kept so typing can be restored.
     */
    private KeyListener mKeyListener;

    public TextInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup parent) {
        super(context, item, parent);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.view_input_text_item, parent, false);
        mTvName = (TextView) root.findViewById(R.id.tv_name);
        mTvRequire = (TextView) root.findViewById(R.id.tv_require);
        mEtInput = (EditText) root.findViewById(R.id.et_input);
        mTvUnit = (TextView) root.findViewById(R.id.tv_unit);
        return root;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mTvName.setText(item.name);
        mTvUnit.setText(item.unit);
        mTvRequire.setVisibility(item.limit.required ? View.GONE : View.VISIBLE);
        // A null item value leaves the box empty, since a TextView treats null text as empty.
        mEtInput.setText(item.value);
        mEtInput.setHint(item.placeholder);
        // A number field gets a decimal number keyboard but no length filter, so limit.max is not
        // applied to it.
        if ("number".equals(item.type)) {
            mEtInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (item.limit.max > 0) {
            // limit.max is cut to an int, so 20.7 allows 20 characters; zero or less adds no
            // filter.
            mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter((int) item.limit.max)});
        }
    }

    @Override
    public boolean validate() {
        // Only an empty box fails a required field; whitespace counts as filled.
        if (mPaperItem.limit.required && mEtInput.length() == 0) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_fill_in) + mPaperItem.name);
            return false;
        }
        return true;
    }

    @Override
    public Pair<String, String> getValue() {
        return new Pair<>(mPaperItem.key, mEtInput.getText().toString());
    }

    @Override
    public void setEditable(boolean editable) {
        if (!editable) {
            mKeyListener = mEtInput.getKeyListener();
            mEtInput.setKeyListener(null);
        } else if (mEtInput.getKeyListener() == null) {
            mEtInput.setKeyListener(mKeyListener);
        }
    }

    @Override
    public String getDisplayValue() {
        return mEtInput.getText().toString();
    }
}
