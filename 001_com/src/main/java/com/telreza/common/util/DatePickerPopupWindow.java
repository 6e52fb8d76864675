/*
 * Presents a full-width popup with one year-month-day picker, with years from five before to five
 * after the current one and no cap at today. The constructor builds the views and sets the ranges
 * and the starting value. It then runs the month handler once, so the day cap fits the starting
 * month before any listener is attached. Changing the year or month re-runs that handler, which
 * sets the day cap from the month and, for February, from the year. Pressing OK puts the date in a
 * map in the button's tag and passes the button to the caller's listener.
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

public class DatePickerPopupWindow extends PopupWindow implements View.OnClickListener,
        NumberPicker.OnValueChangeListener, View.OnFocusChangeListener{
    private View mainView;
    private Button btnOk;
    private Context mContext;
    private android.view.View.OnClickListener mItemsOnClick;
    private LayoutInflater inflater;
    private NumberPicker np1, np2, np3;
    /**
     * Optional starting date with keys y1, m1 and d1; null starts at January 1 of this year. With
     * a map, a missing key unboxes null and throws NullPointerException.
     */
    private Map<String, Integer> mDateMap = null;

    public DatePickerPopupWindow(Activity context, View.OnClickListener itemsOnClick, Map<String, Integer> dateMap) {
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
        mainView = inflater.inflate(R.layout.dateperiodpicker2, null);
        np1 = (NumberPicker) mainView.findViewById(R.id.dp_np1);
        np2 = (NumberPicker) mainView.findViewById(R.id.dp_np2);
        np3 = (NumberPicker) mainView.findViewById(R.id.dp_np3);
        btnOk = (Button) mainView.findViewById(R.id.btn_dp2_ok);
    }

    private void initData() {
        setDefaultRange();
        setDefaultDate();
        // Listeners are attached only later in the constructor, so this direct call is what sets
        // the day cap for the starting month, for example 28 or 29 when it starts in February.
        onValueChange(np2, np2.getValue(), np2.getValue());
    }

    /**
     * Days start at 1..31 for every month, and the chosen month and year then narrow them.
     */
    private void setDefaultRange(){
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        //设置年月日控件上下限
        np1.setMinValue(currentYear - 5);
        np1.setMaxValue(currentYear + 5);

        np2.setMaxValue(12);
        np2.setMinValue(1);

        np3.setMinValue(1);
        np3.setMaxValue(31);

    }

    private void setDefaultDate(){
        Calendar calendar = Calendar.getInstance();
        boolean hasValue = (mDateMap != null);
        np1.setValue(hasValue ? mDateMap.get("y1") : calendar.get(Calendar.YEAR));
        np2.setValue(hasValue ? mDateMap.get("m1") : 1);
        np3.setValue(hasValue ? mDateMap.get("d1") : 1);
    }
    private void initListener() {
        // 设置按钮监听
        btnOk.setOnClickListener(this);
        ((NumberPicker.CustomEditText) np1.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np2.getChildAt(0)).setOnFocusChangeListener(this);
        ((NumberPicker.CustomEditText) np3.getChildAt(0)).setOnFocusChangeListener(this);
        // 设置监听
        np1.setOnValueChangedListener(this);
        np2.setOnValueChangedListener(this);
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

        mainView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A release above the OK button's top edge closes the popup, and returning true
                // consumes every touch that reaches this view.
                int height = mainView.findViewById(R.id.btn_dp2_ok).getTop();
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
            case R.id.btn_dp2_ok:
                // Uses the keys that setDefaultDate reads, so the map can be passed back in to
                // reopen the popup on the same date. The popup stays open after the click.
                Map<String, Integer> map = new HashMap<String, Integer>();
                map.put("y1", np1.getValue());
                map.put("m1", np2.getValue());
                map.put("d1", np3.getValue());
                v.setTag(map);
                if(null != mItemsOnClick){
                    mItemsOnClick.onClick(v);
                }
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        int id = picker.getId();
        switch(id){
            case R.id.dp_np1:
                // A year change re-runs the month branch with the current month, since only
                // February's cap depends on the year; oldVal and newVal are both the current
                // month.
                onValueChange(np2, np2.getValue(), np2.getValue());
                break;
            case R.id.dp_np2:
                // Sets the day cap from the month: 31 for months 1, 3, 5, 7, 8, 10 and 12, 28 or
                // 29 for February, and 30 for the rest. Unlike the range popup, nothing caps the
                // day at today.
                switch (newVal) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        if(id == R.id.dp_np2){
                            np3.setMaxValue(31);
                        }
                        break;
                    case 2:
                        int year = np1.getValue();
                        // Java groups this as (divisible by 4 and not by 100) or divisible by 400,
                        // so a year divisible by 100 but not by 400 gets 28.
                        if (((year % 4) == 0) && ((year % 100) != 0) || (year % 400) == 0) {
                            if(id == R.id.dp_np2){
                                np3.setMaxValue(29);
                            }
                        } else {
                            if(id == R.id.dp_np2){
                                np3.setMaxValue(28);
                            }
                        }
                        break;
                    default:
                        if(id == R.id.dp_np2){
                            np3.setMaxValue(30);
                        }
                        break;
                }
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
