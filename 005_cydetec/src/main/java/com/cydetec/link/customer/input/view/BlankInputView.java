/*
 * Row of up to four text blanks laid out two per row, each writing its trimmed text straight into
 * its Blank model, which packageHolderMap later reads under the blank's name. initData shows the
 * blanks, and checkInput requires every one to be filled when the item is required.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.view.StarTextView;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;

import java.util.List;

/**
 * @description 填空的输入框view
 */
public class BlankInputView extends AbsItemView {
    public BlankInputView(Context context) {
        super(context);
    }

    public BlankInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlankInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The second row is shown only when more than this many blanks are used.
     */
    private final int NUM_IN_ROW = 2;

    private StarTextView mTitle;
    private StarTextView mTitleShadow; // 用来占位
    private View mSecondRow;
    private View mFirstBlank;
    private View mSecondBlank;
    private View mThirdBlank;
    private View mFourthBlank;
    /**
     * Fixed order of the four slots in the layout; slot i shows mBlanks.get(i).
     */
    private View[] mBlankViews;
    public List<CustomerInputItemInfo.Blank> mBlanks;
    private final int DEFAUTL_MAX_LENGTH = 20; // 默认最大输入长度

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_blank_input;
    }

    @Override
    protected void initView(View viewRoot) {
        mTitle = viewRoot.findViewById(R.id.tv_desc);
        mTitleShadow = viewRoot.findViewById(R.id.tv_desc_hold);
        mSecondRow = viewRoot.findViewById(R.id.ll_second_row);
        mFirstBlank = viewRoot.findViewById(R.id.blank_first);
        mSecondBlank = viewRoot.findViewById(R.id.blank_second);
        mThirdBlank = viewRoot.findViewById(R.id.blank_third);
        mFourthBlank = viewRoot.findViewById(R.id.blank_fourth);
        mBlankViews = new View[] {mFirstBlank, mSecondBlank, mThirdBlank, mFourthBlank};
    }

    @Override
    protected void initData() {
        // Without blanks the row stays unpopulated and mBlanks stays null, so checkInput reports a
        // data error.
        if (mData == null || CollectionUtil.isEmpty(mData.blanks)) {
            return;
        }

        mBlanks = mData.blanks;
        mTitle.setSpecialText(mData.desc, mData.required);
        mTitleShadow.setSpecialText(mData.desc, mData.required); // 占位

        // With three blanks len is 3, so the second row shows and only the fourth slot is hidden.
        int len = Math.min(mBlankViews.length, mData.blanks.size());
        mSecondRow.setVisibility(len > NUM_IN_ROW ? VISIBLE : GONE);

        for (int i = 0; i < mBlankViews.length; i++) {
            View blankView = mBlankViews[i];
            if (i < len) {
                blankView.setVisibility(VISIBLE);
                initBlank(mBlanks.get(i), blankView);
            } else {
                blankView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected String checkInput() {
        if (mData == null || CollectionUtil.isEmpty(mBlanks)) {
            // This data check runs before the required test, so even an optional row reports it.
            return (mData == null || mData.desc == null ? "" : mData.desc) + "的后台数据异常，无法提交";
        }

        // An optional row passes even with every blank empty.
        if (!mData.required) {
            return null;
        }

        for (CustomerInputItemInfo.Blank blank : mBlanks) {
            if (TextUtils.isEmpty(blank.value)) {
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
            }
        }

        return null;
    }

    private void initBlank(final CustomerInputItemInfo.Blank blank, View blankView) {
        if (blank == null || blankView == null) {
            return;
        }

        TextView unitTv = blankView.findViewById(R.id.tv_unit);
        if (TextUtils.isEmpty(blank.unit)) {
            unitTv.setVisibility(GONE);
        } else {
            unitTv.setVisibility(VISIBLE);
            unitTv.setText(blank.unit);
        }

        EditText edtContent = blankView.findViewById(R.id.edt_content);
        // 设置默认值
        if (!TextUtils.isEmpty(blank.value)) {
            // The default is set before the watcher is added, so it does not pass through the
            // watcher; blank.value already holds it.
            edtContent.setText(blank.value);
        }
        // 设置hint
        edtContent.setHint(blank.hint);

        // Numeric blanks use the plain number class, which admits digits only, with no decimal or
        // sign flags.
        edtContent.setInputType(blank.numerical ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        // A maxLength of 0 or below falls back to 20 characters.
        int maxLength = blank.maxLength > 0 ? blank.maxLength : DEFAUTL_MAX_LENGTH;
        edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text is stored, so whitespace-only input leaves the value empty and
                // fails the required check.
                blank.value = editable.toString().trim();
            }
        });
    }
}
