/*
 * Collects the options through chained setters, then show builds the dialog from them. The day
 * wheel lists days() as month-and-day texts with the day of the current time preselected, and the
 * hour and minute wheels start at that time. Cancel and submit both call the callback, when one is
 * set, and then dismiss; submit reads the wheels back into the chosen Calendar. getDialog returns
 * null until show has run.
 */
package com.cydetec.alliance.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.alliance.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom dialog picking a day between the min and max dates (as "M月d日"), and optionally an hour
 * and a minute. Sure hands year (full), month (0-based, as Calendar), day, hour and minute to the
 * callback.
 */
public class DatePickerDialogBuilder {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final Context mContext;
    private String mTitle;
    /**
     * 0 means unset for these three times, which then fall back to now, or to 30 days after the
     * start.
     */
    private long mMinDate;
    private long mMaxDate;
    private long mCurrentTime;
    /**
     * Only the day wheel shows by default; showHour and showMinute add the other two.
     */
    private boolean mShowDate = true;
    private boolean mShowHour;
    private boolean mShowMinute;
    private DialogUtils.DatePickerCallback mCallback;
    private Dialog mDialog;

    public DatePickerDialogBuilder(Context context) {
        mContext = context;
    }

    public DatePickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public DatePickerDialogBuilder setMinDate(long minDate) {
        mMinDate = minDate;
        return this;
    }

    public DatePickerDialogBuilder setMaxDate(long maxDate) {
        mMaxDate = maxDate;
        return this;
    }

    public DatePickerDialogBuilder setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
        return this;
    }

    public DatePickerDialogBuilder hideDate() {
        mShowDate = false;
        return this;
    }

    public DatePickerDialogBuilder showHour() {
        mShowHour = true;
        return this;
    }

    public DatePickerDialogBuilder showMinute() {
        mShowMinute = true;
        return this;
    }

    public DatePickerDialogBuilder setClickListener(DialogUtils.DatePickerCallback callback) {
        mCallback = callback;
        return this;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** The days offered: each day from the min date to the max date (30 days from today when unset). */
    List<Calendar> days() {
        Calendar start = Calendar.getInstance();
        // When no min date is set, the range starts at the current moment.
        if (mMinDate > 0) {
            start.setTimeInMillis(mMinDate);
        }
        // The end is the max date, or else the start plus exactly 30 days in milliseconds.
        long end = mMaxDate > 0 ? mMaxDate : start.getTimeInMillis() + 30 * DAY;
        List<Calendar> days = new ArrayList<>();
        Calendar day = (Calendar) start.clone();
        // Moves to midnight so that the comparison with end counts whole days.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Example: a min date at 15:00 on some day and no max put the end 30 days later at 15:00,
        // so the list holds that day's midnight and the next 30 midnights, 31 days in all. The
        // isEmpty test keeps at least one day even when the max date is before the min date.
        while (day.getTimeInMillis() <= end || days.isEmpty()) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public void show() {
        final Calendar current = Calendar.getInstance();
        if (mCurrentTime > 0) {
            current.setTimeInMillis(mCurrentTime);
        }
        final List<Calendar> days = days();
        List<String> dayTexts = new ArrayList<>();
        // Stays 0 when the current day is not in the range, so the first day is selected.
        int dayIndex = 0;
        for (int i = 0; i < days.size(); i++) {
            Calendar d = days.get(i);
            dayTexts.add((d.get(Calendar.MONTH) + 1) + "月" + d.get(Calendar.DAY_OF_MONTH) + "日");
            // Matches on year and day of year, ignoring the time of day.
            if (d.get(Calendar.YEAR) == current.get(Calendar.YEAR) && d.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                dayIndex = i;
            }
        }
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View content = LayoutInflater.from(mContext).inflate(R.layout.alliance_date_picker_dialog, null);
        TextView title = (TextView) content.findViewById(R.id.title);
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        final NumberPicker dayPicker = (NumberPicker) content.findViewById(R.id.wheel_date);
        final NumberPicker hourPicker = (NumberPicker) content.findViewById(R.id.wheel_hour);
        final NumberPicker minutePicker = (NumberPicker) content.findViewById(R.id.wheel_minute);
        // The wheel's value is later used as an index into days, so its entries must be numbered
        // from 0 in list order.
        ListPickerDialogBuilder.fillPicker(dayPicker, dayTexts, dayIndex);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The hour and minute wheels are set from the current time even when they are hidden.
        hourPicker.setValue(current.get(Calendar.HOUR_OF_DAY));
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(current.get(Calendar.MINUTE));
        // Hidden wheels are GONE rather than removed, and submit ignores their values.
        dayPicker.setVisibility(mShowDate ? View.VISIBLE : View.GONE);
        hourPicker.setVisibility(mShowHour ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(mShowMinute ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // With the date hidden, the day of the current time is kept.
                    Calendar day = mShowDate ? days.get(dayPicker.getValue()) : current;
                    // A hidden hour or minute is sent as 0. The month is 0-based as in Calendar,
                    // so the text 3月 sends 2.
                    mCallback.onConfirm(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH),
                            mShowHour ? hourPicker.getValue() : 0, mShowMinute ? minutePicker.getValue() : 0);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Kept so that getDialog can return it once show has run.
        mDialog = dialog;
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }
}
