/*
 * Row for picking a date: tapping opens a DatePickerDialog, and the chosen day is shown as year,
 * month and day text and stored in the DateChoice value as epoch milliseconds in a string.
 * checkInput fails a required row while that value is empty.
 */
package com.cydetec.link.customer.input.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.view.StarTextView;
import com.cydetec.link.customer.input.model.CustomerInputItemInfo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;

public class DateChoiceView extends AbsItemView {
    public DateChoiceView(Context context) {
        super(context);
    }

    public DateChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private RelativeLayout mRlLayout;
    private StarTextView mTvTitle;
    private TextView mTvOption;

    private CustomerInputItemInfo.DateChoice mChoice;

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
        if (mData == null || mData.dateChoice == null) {
            return;
        }

        mChoice = mData.dateChoice;
        mTvTitle.setSpecialText(mData.desc, mData.required);
        // defaultText only sets the label, so a required row with defaultText but no value still
        // fails checkInput.
        if (TextUtils.isEmpty(mChoice.defaultText)) {
            mTvOption.setHint(mChoice.hint);
        } else {
            mTvOption.setText(mChoice.defaultText);
        }

        mRlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return of 1 from the analytics bridge consumes the click, and no dialog opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                showDialog();
            }
        });
    }

    @Override
    protected String checkInput() {
        if (mData == null || mChoice == null) {
            return (mData == null || mData.desc == null ? "" : mData.desc) + "的后台数据异常，无法提交";
        }

        if (mData.required && TextUtils.isEmpty(mChoice.value)) {
            return String.format(UIUtils.getString(R.string.cu_input_demand_check_incomplete), mData.desc);
        } else {
            return null;
        }
    }

    private void showDialog() {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on the stored day; a value that is not a whole number of milliseconds
        // is ignored and the current date is used.
        if (!TextUtils.isEmpty(mChoice.value)) {
            try {
                calendar.setTimeInMillis(Long.valueOf(mChoice.value));
            } catch (NumberFormatException ignore) {

            }
        }

        // Material light alert theme from API 21 (Lollipop) on, the Holo light theme below it.
        int systemId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? android.R.style.Theme_Material_Light_Dialog_Alert
                : AlertDialog.THEME_HOLO_LIGHT;
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                systemId,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is zero-based, so month 2 shows as 3.
                        mTvOption.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                        // set changes only year, month and day and keeps the calendar's time of
                        // day, so the stored milliseconds carry the current time or that of the
                        // earlier value.
                        calendar.set(year, month, dayOfMonth);
                        mChoice.value = String.valueOf(calendar.getTimeInMillis());
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // The earliest pickable day is the one holding the time one second before now, normally
        // today, so past days cannot be chosen.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}
