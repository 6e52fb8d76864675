/*
 * Row for a numeric range. initData shows the title, unit and hints and pre-fills the stored
 * bounds, then attaches watchers that write each edit back into the shared IntervalInput model,
 * trimmed, or null when the field is emptied. checkInput reads that model rather than the fields
 * and reports a missing bound, a non-number, or a range whose max is not above its min.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.view.StarTextView;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;

/**
 * 新增需求-输入框-区间
 */

public class IntervalInputView extends AbsItemView {

    private StarTextView mTvTitle;
    private TextView mMinUnit;
    private TextView mMaxUnit;
    private EditText mEdtMin;
    private EditText mEdtMax;
    private CustomerInputItemInfo.IntervalInput mInput;

    public IntervalInputView(Context context) {
        super(context);
    }

    public IntervalInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IntervalInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_input_item_interval;
    }

    @Override
    protected void initView(View view) {
        mTvTitle = (StarTextView) view.findViewById(R.id.tv_desc);
        mMinUnit = (TextView) view.findViewById(R.id.tv_min_unit);
        mMaxUnit = (TextView) view.findViewById(R.id.tv_max_unit);
        mEdtMin = (EditText) view.findViewById(R.id.edt_min);
        mEdtMax = (EditText) view.findViewById(R.id.edt_max);
    }

    @Override
    protected void initData() {
        // Without interval data, mInput stays null, and checkInput then reports a backend data
        // error.
        if(mData == null || mData.intervalInput == null){
            return;
        }
        mInput = mData.intervalInput;
        mTvTitle.setSpecialText(mData.desc,mData.required);
        mMinUnit.setText(mInput.unit);
        mMaxUnit.setText(mInput.unit);
        mEdtMin.setHint(mInput.minHint);
        mEdtMax.setHint(mInput.maxHint);

        // The text is set before the watchers are attached, so the pre-filled values are not
        // rewritten through them.
        if(TextUtils.isEmpty(mInput.minValue) == false){
            mEdtMin.setText(mInput.minValue);
        }
        if(TextUtils.isEmpty(mInput.maxValue) == false){
            mEdtMax.setText(mInput.maxValue);
        }

        mEdtMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A field holding only spaces is stored as an empty string after trimming, and
                // checkInput treats that the same as empty.
                mInput.minValue = TextUtils.isEmpty(s) ? null : s.toString().trim();
            }
        });

        mEdtMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mInput.maxValue = TextUtils.isEmpty(s) ? null : s.toString().trim();
            }
        });
    }

    /**
     * 检查输入内容是否存在不合法的数据
     */
    @Override
    protected String checkInput() {
        if(mData == null || mInput == null ){
            return (mData != null && mData.desc != null ? mData.desc : "") + "的后台数据异常，无法提交";
        }
        //检查空值必要性
        if(TextUtils.isEmpty(mInput.minValue) || TextUtils.isEmpty(mInput.maxValue)){
            // Both bounds empty on an optional row passes. One empty bound fails even when the row
            // is optional; for example, min 10 with no max gives the incomplete message with the
            // row's desc.
            if(mData.required == false && TextUtils.isEmpty(mInput.minValue) && TextUtils.isEmpty(mInput.maxValue)){
                return null;
            }
            return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        }
        //检查输入是区间是否有意义
        try{
            // Integer.valueOf accepts only whole numbers in int range, so "1.5" or a value above
            // 2147483647 ends in the not-a-number branch.
            int min = Integer.valueOf(mInput.minValue);
            int max = Integer.valueOf(mInput.maxValue);
            // Equal bounds also fail: min 10 with max 10 gives the interval error, while min 10
            // with max 20 passes.
            if(max <= min){
                return String.format(UIUtils.getString(R.string.cu_input_demand_check_interval_error), mData.desc);
            }

        }catch(NumberFormatException e){
            return String.format(UIUtils.getString(R.string.cu_input_demand_check_not_number_error), mData.desc);
        }

        return null;
    }
}
