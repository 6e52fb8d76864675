/*
 * Row for the three-level location choice: tapping it starts LocationFilterMoreActivity for a
 * result with the current three values and the demand type. refreshView stores the picked values
 * back into the BusinessChoice model and shows their text, and checkInput treats the row as filled
 * once the first value is set.
 */
package com.cydetec.link.customer.input.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.view.StarTextView;
import com.cydetec.link.customer.input.activity.LocationFilterMoreActivity;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 商圈--板块--位置的view
 * type = 6
 */
public class BusinessChoiceView extends AbsItemView {
    public BusinessChoiceView(Context context) {
        super(context);
    }

    public BusinessChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusinessChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RelativeLayout mRlLayout;
    private StarTextView mTvTitle;
    private TextView mTvOption;

    private CustomerInputItemInfo.BusinessChoice mChoice;

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_common_choice;
    }

    @Override
    protected void initView(View viewRoot) {
        mRlLayout = viewRoot.findViewById(R.id.select_options_layout);
        mTvTitle = viewRoot.findViewById(R.id.tv_select_desc);
        mTvOption = viewRoot.findViewById(R.id.option_name);
    }

    @Override
    protected void initData() {
        if (mData == null || mData.businessChoice == null) {
            return;
        }

        mChoice = mData.businessChoice;
        mTvTitle.setSpecialText(mData.desc, mData.required);
        // defaultText only fills the label and leaves the stored values untouched; an empty
        // defaultText shows the hint instead.
        if (TextUtils.isEmpty(mChoice.defaultText)) {
            mTvOption.setHint(mChoice.hint);
        } else {
            mTvOption.setText(mChoice.defaultText);
        }

        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and no picker starts.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                // The context must be an Activity and thirdValues an ArrayList or null, or the
                // casts throw ClassCastException.
                LocationFilterMoreActivity.startForResult(((Activity) mContext),
                        mChoice.firstValue, mChoice.secondValue, (ArrayList<String>) mChoice.thirdValues,
                        mDemandType,
                        LocationFilterMoreActivity.REQUEST_ACTIVITY_KEY);
            }
        });
    }

    @Override
    protected String checkInput() {
        // mChoice stays null until initData finds a businessChoice, and this reports that as a
        // data error.
        if (mData == null || mChoice == null) {
            return (mData == null || mData.desc == null ? "" : mData.desc) + "的后台数据异常，无法提交";
        }

        // Only the first level is checked; the second and third may stay empty.
        if (mData.required && TextUtils.isEmpty(mChoice.firstValue)) {
            return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        }

        return null;
    }

    public void refreshView(String displayText, String firstValue, String secondValue, List<String> thirdValue) {
        // Before initData has set mChoice the results are dropped; otherwise they replace the
        // shared model's values, which packageHolderMap reads.
        if (mChoice != null) {
            mChoice.firstValue = firstValue;
            mChoice.secondValue = secondValue;
            mChoice.thirdValues = thirdValue;
            mTvOption.setText(displayText);
        }
    }
}
