/*
 * Shows a section heading taken from the item's desc, with a divider that callers can show or
 * hide; it collects no input, so it always passes validation.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.link.customer.R;

/**
 * 标题
 */
public class SubTitleView extends AbsItemView {


    private TextView mTvTitle;
    private ImageView mIvDivider;

    public SubTitleView(Context context) {
        super(context);
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_sub_title;
    }

    @Override
    protected void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_title_desc);
        mIvDivider = view.findViewById(R.id.iv_divider);
    }

    @Override
    protected void initData() {
        // With null data the title keeps whatever the layout shows.
        if (mData != null) {
            mTvTitle.setText(mData.desc);
        }
    }

    /**
     * 控制分割线的显示隐藏
     */
    public void setDividerVisible(boolean visible) {
        // Hiding uses INVISIBLE, not GONE, so the divider keeps its space and the layout height
        // does not change.
        mIvDivider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected String checkInput() {
        // Nothing is entered here, so there is nothing to report.
        return null;
    }
}
