/*
 * Two-choice row. initData labels the left and right radio buttons with the names of the two
 * options and checks the one whose value matches the stored value. From then on, each pick writes
 * that option's value back into the RadioCheck model, and checkInput fails a required row whose
 * value is empty.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.view.StarTextView;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;

/**
 * 新增需求-checkbox
 */

public class RadioCheckView extends AbsItemView {
    private StarTextView mTvTitle;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioLeft;
    private RadioButton mRadioRight;
    private CustomerInputItemInfo.RadioCheck mRadioData;

    public RadioCheckView(Context context) {
        super(context);
    }

    public RadioCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadioCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_layout_radio_check;
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (StarTextView) view.findViewById(R.id.tv_radio_desc);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mRadioLeft = (RadioButton) view.findViewById(R.id.radio_left);
        mRadioRight = (RadioButton) view.findViewById(R.id.radio_right);
    }

    @Override
    protected void initData() {
        // Anything other than exactly two options leaves mRadioData null, and checkInput then
        // reports a backend data error.
        if(mData == null || mData.radioCheck == null || CollectionUtil.size(mData.radioCheck.options) != 2){
            return;
        }
        mRadioData = mData.radioCheck;
        mTvTitle.setSpecialText(mData.desc,mData.required);
        mRadioLeft.setText(mRadioData.options.get(0).name);
        mRadioRight.setText(mRadioData.options.get(1).name);

        // A stored value that matches neither option leaves both buttons unchecked, and the value
        // itself is kept unchanged.
        if(TextUtils.isEmpty(mRadioData.value) == false){
            if(mRadioData.value.equals(mRadioData.options.get(0).value)){
                mRadioGroup.check(R.id.radio_left);
            }else if(mRadioData.value.equals(mRadioData.options.get(1).value)){
                mRadioGroup.check(R.id.radio_right);
            }
        }
        // The listener is attached after the initial check, so that check does not pass through
        // it.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the left button maps to the second option.
                mRadioData.value = mRadioData.options.get(checkedId == R.id.radio_left ? 0 : 1).value;
            }
        });
    }

    @Override
    protected String checkInput() {
        if(mData == null || mRadioData == null ){
            return (mData != null && mData.desc != null ? mData.desc : "") + "的后台数据异常，无法提交";
        }
        // An optional row passes with no value; a required one fails until a value is set, either
        // preloaded or picked.
        if(mData.required && TextUtils.isEmpty(mRadioData.value)){
           return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        }

        return null;
    }
}
