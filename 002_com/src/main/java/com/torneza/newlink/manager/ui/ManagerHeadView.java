/*
 * Compound header view that inflates its own layout and shows a time line plus optional left and
 * right labels with a divider between them; setText decides which of these are visible.
 */
package com.torneza.newlink.manager.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.R2;
import com.cydetec.common.ui.view.CommonTextView;

public class ManagerHeadView extends RelativeLayout {

    @BindView(R2.id.tv_time)
    CommonTextView mTvTime;
    @BindView(R2.id.tv_right)
    CommonTextView mTvRight;
    @BindView(R2.id.tv_left)
    CommonTextView mTvLeft;
    @BindView(R2.id.divider)
    View mDivider;

    public ManagerHeadView(Context context) {
        this(context, null);
    }

    public ManagerHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManagerHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Binding must follow the inflate in initView, because the bound views are children of
        // that layout.
        ButterKnife.bind(this);
    }

    private void initView() {
        inflate(getContext(), R.layout.lib_manager_head, this);
    }

    public void setText(String time, String rightText, String leftText) {
        mTvTime.setText(time);
        // Empty right text hides the right label and the divider; the left label then shows only
        // if its own text is non-empty.
        if (TextUtils.isEmpty(rightText)) {
            mTvRight.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);

            if (TextUtils.isEmpty(leftText)) {
                mTvLeft.setVisibility(View.GONE);
            } else {
                mTvLeft.setVisibility(View.VISIBLE);
                mTvLeft.setText(leftText);
            }
        } else {
            // Non-empty right text is set; an empty left text then hides both the left label and
            // the divider.
            mTvRight.setText(rightText);

            if (TextUtils.isEmpty(leftText)) {
                mTvLeft.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
            } else {
                mTvLeft.setVisibility(View.VISIBLE);
                mTvLeft.setText(leftText);
            }
        }
    }

    public void updateRightStr(String rightStr) {
        // Changes only the right text and leaves visibility alone, so a label hidden by setText
        // stays hidden.
        mTvRight.setText(rightStr);
    }

}
