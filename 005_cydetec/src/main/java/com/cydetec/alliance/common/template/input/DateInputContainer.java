/*
 * A date field: the picker's confirmed values go through setDate, which stores the text in mValue
 * and shows it in the select view. A prefilled item value takes the same path while the view is
 * built. validate, getValue and getDisplayValue all read mValue, so the field sends null until a
 * date is set.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Locale;

/**
 * 日期选择: a tap opens the date picker; the value is "yyyy-MM-dd".
 */
public class DateInputContainer extends BaseInputContainer implements View.OnClickListener {
    private TextView mTvName;
    private TextView mTvRequire;
    private TextView mTvSelect;
    private TextView mTvUnit;
    /**
     * The chosen date text; null until the item's value or the picker sets it.
     */
    private String mValue;

    public DateInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup parent) {
        super(context, item, parent);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_input_select_item, parent, false);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvRequire = (TextView) rootView.findViewById(R.id.tv_require);
        mTvSelect = (TextView) rootView.findViewById(R.id.tv_select);
        mTvUnit = (TextView) rootView.findViewById(R.id.tv_unit);
        return rootView;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mTvName.setText(item.name);
        mTvUnit.setText(item.unit);
        mTvRequire.setVisibility(item.limit.required ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.value)) {
            setDate(item.value);
        }
        mTvSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge means the click is consumed and no picker opens.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        showPicker();
    }

    protected void showPicker() {
        DialogUtils.showDateDialog(mContext, 0, 0, 0, mPaperItem.name, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                // Locale.CHINA keeps the digits ASCII; month 3 and day 5 become "-03-05", with the
                // year printed unpadded.
                setDate(String.format(Locale.CHINA, "%d-%02d-%02d", year, month, day));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    protected void setDate(String date) {
        mValue = date;
        mTvSelect.setText(date);
        // Shows the text in the dark colour once a value is set.
        mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
    }

    @Override
    public boolean validate() {
        // Only a required field with no date fails; the toast puts the field's name after the
        // please_choose text.
        if (mPaperItem.limit.required && TextUtils.isEmpty(mValue)) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_choose) + mPaperItem.name);
            return false;
        }
        return true;
    }

    @Override
    public Pair<String, String> getValue() {
        return new Pair<>(mPaperItem.key, mValue);
    }

    @Override
    public void setEditable(boolean editable) {
        // Dropping the click listener keeps the shown date but stops the picker from opening.
        mTvSelect.setOnClickListener(editable ? this : null);
    }

    @Override
    public String getDisplayValue() {
        return mValue;
    }
}
