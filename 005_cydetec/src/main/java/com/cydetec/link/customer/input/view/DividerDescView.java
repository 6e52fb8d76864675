/*
 * Display-only row that inflates a divider layout and shows the item's desc as its text. It
 * collects no input, so checkInput always returns null and never blocks submission.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cydetec.link.customer.R;

/**
 * 新增需求-分割线描述
 */

public class DividerDescView extends AbsItemView {

    private TextView mTvTitle;

    public DividerDescView(Context context) {
        super(context);
    }

    public DividerDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerDescView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_desc_divider;
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_divider_desc);
    }

    @Override
    protected void initData() {
        // With no item data, the text stays as the layout defines it.
        if(mData != null){
            mTvTitle.setText(mData.desc);
        }
    }

    @Override
    protected String checkInput() {
        return null;
    }

}
