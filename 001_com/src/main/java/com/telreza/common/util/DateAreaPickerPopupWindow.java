/*
 * Presents a full-width popup with two year-month-day picker groups for a date range: np1 to np3
 * hold the first date and np4 to np6 the second. Years run from five years back to the current
 * year, and neither date can go past today. In the current year the month cap is the current
 * month, and in the current month the day cap is today's day. The constructor builds the views,
 * loads the ranges and starting values, attaches listeners and then sets up the window, in that
 * order because each step uses what the one before created. Pressing OK puts both dates in a map
 * in the button's tag and hands the button to the caller's listener.
 */
package com.telreza.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.telreza.fxb.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

public class DateAreaPickerPopupWindow extends PopupWindow implements View.OnClickListener,
        NumberPicker.OnValueChangeListener, View.OnFocusChangeListener{
    private View mainView;
    private Button btnOk;
    private Context mContext;
    private android.view.View.OnClickListener mItemsOnClick;
    private LayoutInflater inflater;
    private NumberPicker np1, np2, np3, np4, np5, np6;
    /**
     * Optional starting dates with keys y1, m1, d1, y2, m2 and d2. Null means January 1 of this
     * year through today.
     */
    private Map<String, Integer> mDateMap = null;

    public DateAreaPickerPopupWindow(Activity context, View.OnClickListener itemsOnClick, Map<String, Integer> dateMap) {
        super(context);
        this.mContext = context;
        this.mDateMap = dateMap;
        this.mItemsOnClick = itemsOnClick;
        //初始化
        initView();
        initData();
        initListener();
        //设置弹出窗口的View
        setPopWin();

    }

    private void initView() {
        inflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mainView = inflater.inflate(R.layout.dateperiodpicker, null);
        np1 = (NumberPicker) mainView.findViewById(R.id.np1);
        np2 = (NumberPicker) mainView.findViewById(R.id.np2);
        np3 = (NumberPicker) mainView.findViewById(R.id.np3);
        np4 = (NumberPicker) mainView.findViewById(R.id.np4);
        np5 = (NumberPicker) mainView.findViewById(R.id.np5);
        np6 = (NumberPicker) mainView.findViewById(R.id.np6);
        btnOk = (Button) mainView.findViewById(R.id.btn_dp_ok);
    }

    private void initData() {
        setDefaultRange();
        setDefaultDate();
    }

    /**
     * Runs before any value is set, so the month and day caps here come from the pickers' initial
     * values. setDefaultDate calls resetRange afterward to recompute them from the real ones.
     */
    private void setDefaultRange(){
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        //设置年月日控件上下限
        np1.setMinValue(currentYear - 5);
        np1.setMaxValue(currentYear);
        np4.setMinValue(currentYear - 5);
        np4.setMaxValue(currentYear);

        if (np1.getValue() == currentYear) {
            np2.setMaxValue(currentMonth);
        } else {
            np2.setMaxValue(12);
        }
        np2.setMinValue(1);

        if (np4.getValue() == currentYear) {
            np5.setMaxValue(currentMonth);
        } else {
            np5.setMaxValue(12);
        }
        np5.setMinValue(1);

        if ((np1.getValue() == currentYear) && (np2.getValue() == currentMonth)) {
            np3.setMaxValue(currentDay);
        } else {
            np3.setMaxValue(31);
        }
        np3.setMinValue(1);

        if ((np4.getValue() == currentYear) && (np5.getValue() == currentMonth)) {
            np6.setMaxValue(currentDay);
        } else {
            np6.setMaxValue(31);
        }
        np6.setMinValue(1);
    }

    /**
     * Recomputes all four month and day caps from the current year and month pickers. For a past
     * month the day cap is that month's length, for example 30 for month 4. For the current year
     * and month it is today's day, so a later day cannot be picked.
     */
    private void resetRange(){
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        //设置年月控制
        if(np1.getValue() == currentYear) {
            np2.setMaxValue(currentMonth);
        }else{
            np2.setMaxValue(12);
        }

        //设置第二个日期的年月控制
        if(np4.getValue() == currentYear) {
            np5.setMaxValue(currentMonth);
        }else{
            np5.setMaxValue(12);
        }

        //小于当前日期
        if((np1.getValue() == currentYear) && (np2.getValue() == currentMonth)){
            np3.setMaxValue(currentDay);
        }else{
            np3.setMaxValue(daysInMonth(np1.getValue(), np2.getValue()));
        }

        //小于当前日期
        if((np4.getValue() == currentYear) && (np5.getValue() == currentMonth)){
            np6.setMaxValue(currentDay);
        }else{
            np6.setMaxValue(daysInMonth(np4.getValue(), np5.getValue()));
        }
    }

    /**
     * Calendar months start at 0, hence month - 1, and clear() drops the time fields so only year,
     * month and day 1 count. Month 2 of a leap year returns 29.
     */
    private int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    private void setDefaultDate(){
        Calendar calendar = Calendar.getInstance();
        // When a map is given, all six keys must be present: a missing key yields null, and
        // unboxing it for setValue throws NullPointerException.
        boolean hasValue = (mDateMap != null);
        np1.setValue(hasValue ? mDateMap.get("y1") : calendar.get(Calendar.YEAR));
        np2.setValue(hasValue ? mDateMap.get("m1") : 1);
        np3.setValue(hasValue ? mDateMap.get("d1") : 1);

        np4.setValue(hasValue ? mDateMap.get("y2") : calendar.get(Calendar.YEAR));
        np5.setValue(hasValue ? mDateMap.get("m2") : calendar.get(Calendar.MONTH) + 1);
        np6.setValue(hasValue ? mDateMap.get("d2") : calendar.get(Calendar.DAY_OF_MONTH));
        //设置年月日的范围
        resetRange();
    }
    /**
     * Only the year and month pickers get value listeners, because only their changes move a month
     * or day cap. Each picker's first child is cast to NumberPicker.CustomEditText, so the
     * library's layout must put its text field first.
     */
    private void initListener() {
        // 设置按钮监听
        btnOk.setOnClickListener(this);
        ((NumberPicker.CustomEditText) np1.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np2.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np3.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np4.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np5.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np6.getChildAt(0)).setOnFocusChangeListener(this);
        // 设置监听
        np1.setOnValueChangedListener(this);
        np2.setOnValueChangedListener(this);
        np4.setOnValueChangedListener(this);
        np5.setOnValueChangedListener(this);
    }
    @SuppressWarnings("deprecation")
    private void setPopWin() {
        // 设置弹出窗体的View
        this.setContentView(mainView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Touches reach this listener only where no child view handles them. On release above the
        // OK button's top edge the popup closes, and returning true consumes every touch on this
        // view.
        mainView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mainView.findViewById(R.id.btn_dp_ok).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
    // 为弹出窗口实现监听类
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dp_ok:
                // Uses the same six keys that setDefaultDate reads, so a caller can pass this map
                // back in to reopen the popup on the same range. The popup is not dismissed here.
                Map<String, Integer> map = new HashMap<String, Integer>();
                map.put("y1", np1.getValue());
                map.put("m1", np2.getValue());
                map.put("d1", np3.getValue());
                map.put("y2", np4.getValue());
                map.put("m2", np5.getValue());
                map.put("d2", np6.getValue());
                v.setTag(map);
                if(null != mItemsOnClick){
                    // The caller's listener is called at once with the button, which carries the
                    // map in its tag.
                    mItemsOnClick.onClick(v);
                }
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int id = picker.getId();
        // Both branches end in resetRange, so the final day caps always come from it; the month
        // switch only sets an interim cap.
        switch(id){
            case R.id.np1:
            case R.id.np4:
                //年份变化时重新设置范围
                resetRange();
                break;
            case R.id.np5:
            case R.id.np2:
                switch (newVal) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        if(id == R.id.np2){
                            np3.setMaxValue(31);
                        }else{
                            np6.setMaxValue(31);
                        }
                        break;
                    case 2:
                        int year1 = np1.getValue();
                        int year2 = np4.getValue();
                        int year  = (id == R.id.np2) ? year1 : year2;
                        // && binds tighter than ||, so a year is leap if it is divisible by 4 and
                        // not by 100, or if it is divisible by 400. A year divisible by 100 but
                        // not by 400 gets 28.
                        if (((year % 4) == 0) && ((year % 100) != 0) || (year % 400) == 0) {
                            if(id == R.id.np2){
                                np3.setMaxValue(29);
                            }else{
                                np6.setMaxValue(29);
                            }
                        } else {
                            if(id == R.id.np2){
                                np3.setMaxValue(28);
                            }else{
                                np6.setMaxValue(28);
                            }
                        }
                        break;
                    default:
                        if(id == R.id.np2){
                            np3.setMaxValue(30);
                        }else{
                            np6.setMaxValue(30);
                        }
                        break;
                }
                resetRange();
                break;
        }
    }

    /**
     * 选择日期时不调出虚拟键盘
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v instanceof NumberPicker.CustomEditText){
            v.clearFocus();
        }
    }
}
