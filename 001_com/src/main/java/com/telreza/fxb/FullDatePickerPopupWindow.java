/*
 * Builds its layout in code: a row of cancel and confirm buttons over five number pickers, each
 * started from the caller's map or from the current time. Year and month changes reset the day
 * picker's upper bound to that month's length. Confirm is tagged with a new map of the five values
 * before either button is passed to the caller's listener, which reads the tag. The popup never
 * dismisses itself.
 */
package com.telreza.fxb;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.simonvt.numberpicker.NumberPicker;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A popup to pick a date and a time (year, month, day, hour, minute). "确定" (id choose) hands the
 * picked values to the caller's listener in the button's tag, as a map with y1, m1, d1, h1, min1;
 * "取消" (id cancel) goes to the listener as it is.
 */
public class FullDatePickerPopupWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * May be null, in which case a click only tags the confirm button.
	 */
	private final View.OnClickListener mItemsOnClick;
	private final NumberPicker npYear, npMonth, npDay, npHour, npMin;

	/** dateMap gives the first values (y1, m1, d1, h1, min1); null starts at now. */
	public FullDatePickerPopupWindow(Activity context, View.OnClickListener itemsOnClick, Map<String, Integer> dateMap) {
		super(context);
		mItemsOnClick = itemsOnClick;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setId(R.id.cancel);
		cancel.setText("取消");
		Button choose = new Button(context);
		choose.setId(R.id.choose);
		choose.setText("确定");
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(choose, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		LinearLayout pickers = new LinearLayout(context);
		pickers.setGravity(Gravity.CENTER);
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// The year range is the current year plus or minus five, eleven years in all.
		npYear = picker(context, pickers, year - 5, year + 5, value(dateMap, "y1", year));
		// Calendar months count from 0, so one is added to show 1 to 12.
		npMonth = picker(context, pickers, 1, 12, value(dateMap, "m1", now.get(Calendar.MONTH) + 1));
		npDay = picker(context, pickers, 1, 31, value(dateMap, "d1", now.get(Calendar.DAY_OF_MONTH)));
		npHour = picker(context, pickers, 0, 23, value(dateMap, "h1", now.get(Calendar.HOUR_OF_DAY)));
		npMin = picker(context, pickers, 0, 59, value(dateMap, "min1", now.get(Calendar.MINUTE)));
		NumberPicker.OnValueChangeListener dayMax = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayMax();
			}
		};
		npYear.setOnValueChangedListener(dayMax);
		npMonth.setOnValueChangedListener(dayMax);
		// The listeners are attached after the first values are set, so this call fits the day
		// range to those starting values once.
		updateDayMax();
		root.addView(pickers);
		cancel.setOnClickListener(this);
		choose.setOnClickListener(this);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xB0000000));
	}

	private void updateDayMax() {
		Calendar c = Calendar.getInstance();
		// Clearing first keeps the current time fields out of the month computation.
		c.clear();
		// The picker month goes back to zero-based; e.g. a picker month of 2 gives 29 days in a
		// leap year and 28 otherwise.
		c.set(npYear.getValue(), npMonth.getValue() - 1, 1);
		npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private static int value(Map<String, Integer> map, String key, int fallback) {
		// A null map or a missing key gives the fallback, so unboxing only happens on a non-null
		// value.
		Integer v = map == null ? null : map.get(key);
		return v == null ? fallback : v;
	}

	private static NumberPicker picker(Activity context, LinearLayout parent, int min, int max, int value) {
		NumberPicker np = new NumberPicker(context);
		np.setMinValue(min);
		np.setMaxValue(max);
		np.setValue(value);
		// Zero width with equal weight shares the row evenly among the five pickers.
		parent.addView(np, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return np;
	}

	@Override
	public void onClick(View v) {
		// Only confirm gets the map; cancel reaches the listener with whatever tag it already had,
		// and the listener tells the two apart by id.
		if (v.getId() == R.id.choose) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put("y1", npYear.getValue());
			map.put("m1", npMonth.getValue());
			map.put("d1", npDay.getValue());
			map.put("h1", npHour.getValue());
			map.put("min1", npMin.getValue());
			v.setTag(map);
		}
		// Nothing here dismisses the popup; that is left to the listener.
		if (mItemsOnClick != null) {
			mItemsOnClick.onClick(v);
		}
	}
}
