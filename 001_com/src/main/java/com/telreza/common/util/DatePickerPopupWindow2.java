/*
 * Shows a five-wheel picker for year, month, day, hour and minute inside a popup built from a view
 * the caller supplies. The constructor finds the pickers in mainView, sets their ranges and
 * starting values, wires the listeners and then sets up the popup, in that order, because each
 * later step uses the pickers found first. Changes to the year or the month both go through the
 * month branch of onValueChange, which keeps the day picker's maximum equal to the length of the
 * chosen month, including February in leap years. getTime reads the five current values back as
 * one string.
 */
package com.telreza.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.telreza.fxb.R;

import java.util.Calendar;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

/**
 * 
 * 弹出控件
 * 
 */
@SuppressWarnings("deprecation")
public class DatePickerPopupWindow2 extends PopupWindow implements View.OnClickListener,
        NumberPicker.OnValueChangeListener, View.OnFocusChangeListener {

    // 上下文对象
    private Context mContext;
    // 日期存储 y1,m1,d1,h1,min1
    private Map<String, Integer> mDateMap = null;

    // 视图
    private View mainView;

    private LayoutInflater inflater;

    private NumberPicker np1;

    private NumberPicker np2;

    private NumberPicker np3;

    private NumberPicker np4;

    private NumberPicker np5;

    /**
     * mainView must contain NumberPickers with ids dp_np1 to dp_np5, since each lookup is cast and
     * used without a null check.
     */
    public DatePickerPopupWindow2(Activity context, Map<String, Integer> mDateMap, View mainView) {
        super(context);
        this.mContext = context;
        this.mDateMap = mDateMap;
        this.mainView = mainView;
        initView();
        initData();
        initListener();
        setPopWin();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        np1 = (NumberPicker) mainView.findViewById(R.id.dp_np1);
        np2 = (NumberPicker) mainView.findViewById(R.id.dp_np2);
        np3 = (NumberPicker) mainView.findViewById(R.id.dp_np3);
        np4 = (NumberPicker) mainView.findViewById(R.id.dp_np4);
        np5 = (NumberPicker) mainView.findViewById(R.id.dp_np5);
    }

    /**
     * Ranges are set before values, so each default value falls inside its picker's bounds.
     */
    private void initData() {
        setDefaultRange();
        setDefaultDate();
    }

    private void setDefaultRange() {
        // Years run from the current year through five years later, which gives six choices.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        np1.setMinValue(year);
        np1.setMaxValue(year + 5);
        np2.setMaxValue(12);
        np2.setMinValue(1);
        np3.setMinValue(1);
        // The day maximum starts at 31, and onValueChange narrows it to the chosen month.
        np3.setMaxValue(31);
        np4.setMinValue(0);
        np4.setMaxValue(23);
        np5.setMinValue(0);
        np5.setMaxValue(59);
    }

    /**
     * 设置默认日期
     */
    public void setDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        // When a map is given it must hold all five keys, because each value is unboxed to int and
        // a missing key throws NullPointerException. Without a map the defaults are January 1 of
        // the current year at 0:00.
        boolean flag = mDateMap != null ? true : false;
        np1.setValue(flag ? mDateMap.get("y1") : calendar.get(Calendar.YEAR));
        np2.setValue(flag ? mDateMap.get("m1") : 1);
        np3.setValue(flag ? mDateMap.get("d1") : 1);
        np4.setValue(flag ? mDateMap.get("h1") : 0);
        np5.setValue(flag ? mDateMap.get("min1") : 0);
        // This runs the month branch with the current month, so the day maximum matches the
        // default month before the popup is shown.
        onValueChange(np2, np2.getValue(), np2.getValue());
    }

    /**
     * Assumes each picker's first child is its CustomEditText, or the cast throws
     * ClassCastException. Only the year and month pickers report value changes.
     */
    private void initListener() {
        ((NumberPicker.CustomEditText) np1.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np2.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np3.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np4.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np5.getChildAt(0)).setOnFocusChangeListener(this);
        np1.setOnValueChangedListener(this);
        np2.setOnValueChangedListener(this);
    }

    /**
     * 设置popupWindow
     */
    private void setPopWin() {
        setContentView(mainView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets it take key input, such as back, while it is open.
        setFocusable(true);
        setAnimationStyle(R.style.PopupWindowAnimation);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The year and month pickers are handled here, and the day maximum follows the month.
        int id = picker.getId();
        switch (id) {
            case R.id.dp_np1:
                // A year change reruns the month logic with the unchanged month, so February's
                // maximum follows the leap status of the new year.
                onValueChange(np2, np2.getValue(), np2.getValue());
                break;
            case R.id.dp_np2: {
                // Months 1, 3, 5, 7, 8, 10 and 12 get 31 days, February gets 29 or 28, and the
                // remaining months (4, 6, 9, 11) fall to the default of 30.
                switch (newVal) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        if (id == R.id.dp_np2)
                            np3.setMaxValue(31);
                        break;
                    case 2:
                        int y = np1.getValue();
                        // Gregorian rule: a year divisible by 4 but not by 100, or divisible by
                        // 400. For example, 2000 gives 29 days and 1900 gives 28.
                        if (y % 4 == 0 && y % 100 != 0 || y % 400 == 0) {
                            // 闰年
                            if (id == R.id.dp_np2)
                                np3.setMaxValue(29);
                        } else {
                            // 平年
                            if (id == R.id.dp_np2)
                                np3.setMaxValue(28);
                        }
                        break;
                    default:
                        if (id == R.id.dp_np2)
                            np3.setMaxValue(30);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus is dropped from a picker's text field as soon as it changes, so the field does not
        // stay in edit state.
        if (v instanceof NumberPicker.CustomEditText) {
            v.clearFocus();
        }
    }

    /**
     * The format is year-month-day hour:minute with unpadded numbers. For example, month 3, day 7,
     * hour 9 and minute 5 produce "-3-7 9:5" after the year.
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        sb.append(np1.getValue()).append("-").append(np2.getValue()).append("-")
                .append(np3.getValue()).append(" ").append(np4.getValue()).append(":")
                .append(np5.getValue());
        return sb.toString();
    }

}
