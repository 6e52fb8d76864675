/*
 * Stand-in for org.jaaksi:pickerview's TimePicker (not served by a registry). The type is the
 * library's bit set (1 year, 2 month, 4 day, 8 hour, 16 minute, 32 mixed date, 64 mixed time).
 * This stand-in offers one column: every selectable time in the range (whole days when no hour or
 * minute bit is set, else steps of the minute offset), each shown through the formatter for the
 * units the type holds. Confirm hands the chosen time to the listener.
 */
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePicker extends BasePicker {
    public static final int TYPE_YEAR = 1, TYPE_MONTH = 2, TYPE_DAY = 4, TYPE_HOUR = 8, TYPE_MINUTE = 16,
            TYPE_MIXED_DATE = 32, TYPE_MIXED_TIME = 64;
    private static final int[] UNITS = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY, TYPE_MIXED_DATE, TYPE_HOUR, TYPE_MINUTE, TYPE_MIXED_TIME};

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    public interface Formatter {
        CharSequence format(TimePicker picker, int type, int position, long value);
    }

    /** Numbers as they are, two digits for hour and minute; mixed types as dates and times. */
    public static class DefaultFormatter implements Formatter {
        @Override
        public CharSequence format(TimePicker picker, int type, int position, long value) {
            if (type == TYPE_MIXED_DATE) {
                return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date(value));
            }
            if (type == TYPE_MIXED_TIME) {
                return new java.text.SimpleDateFormat("HH:mm").format(new Date(value));
            }
            if (type == TYPE_HOUR || type == TYPE_MINUTE) {
                return String.format("%02d", value);
            }
            return String.valueOf(value);
        }
    }

    private final int mType;
    private final OnTimeSelectListener mListener;
    private final PickerView mPicker;
    private Formatter mFormatter = new DefaultFormatter();
    private long mStart, mEnd;
    private int mMinuteOffset = 1;
    private boolean mContainsEndDate = true;
    private final List<Long> mTimes = new ArrayList<>();
    private int mSelected;

    private TimePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        mType = type;
        mListener = listener;
        mPicker = addPicker();
        // A row is chosen only by tapping it, whereas the library's wheels choose the row that
        // scrolling stops on.
        mPicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelected = position;
            }
        });
    }

    private boolean hasTime() {
        return (mType & (TYPE_HOUR | TYPE_MINUTE | TYPE_MIXED_TIME)) != 0;
    }

    private void build() {
        mTimes.clear();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mStart);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        if (!hasTime()) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        } else if (c.get(Calendar.MINUTE) % mMinuteOffset != 0) {
            c.add(Calendar.MINUTE, mMinuteOffset - c.get(Calendar.MINUTE) % mMinuteOffset);
        }
        while (c.getTimeInMillis() < mEnd || (mContainsEndDate && c.getTimeInMillis() == mEnd)) {
            mTimes.add(c.getTimeInMillis());
            if (hasTime()) {
                c.add(Calendar.MINUTE, mMinuteOffset);
            } else {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        List<CharSequence> texts = new ArrayList<>();
        for (int i = 0; i < mTimes.size(); i++) {
            texts.add(label(i, mTimes.get(i)));
        }
        mPicker.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, texts));
    }

    private CharSequence label(int position, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        StringBuilder sb = new StringBuilder();
        for (int unit : UNITS) {
            if ((mType & unit) == 0) continue;
            long value;
            switch (unit) {
                case TYPE_YEAR: value = c.get(Calendar.YEAR); break;
                case TYPE_MONTH: value = c.get(Calendar.MONTH) + 1; break;
                case TYPE_DAY: value = c.get(Calendar.DAY_OF_MONTH); break;
                case TYPE_HOUR: value = c.get(Calendar.HOUR_OF_DAY); break;
                case TYPE_MINUTE: value = c.get(Calendar.MINUTE); break;
                default: value = time;
            }
            if (sb.length() > 0) sb.append(' ');
            sb.append(mFormatter.format(this, unit, position, value));
        }
        return sb.toString();
    }

    /** Selects the selectable time nearest at or after the given epoch milliseconds. */
    public void setSelectedDate(long millis) {
        mSelected = 0;
        for (int i = 0; i < mTimes.size(); i++) {
            if (mTimes.get(i) <= millis) mSelected = i;
        }
        if (!mTimes.isEmpty()) {
            mPicker.setItemChecked(mSelected, true);
            mPicker.setSelection(mSelected);
        }
    }

    public Date getSelectedDate() {
        return mTimes.isEmpty() ? null : new Date(mTimes.get(mSelected));
    }

    @Override
    protected void onConfirm() {
        Date date = getSelectedDate();
        if (mListener != null && date != null) {
            // The listener decides whether the dialog closes (the library leaves it open too).
            mListener.onTimeSelect(this, date);
        }
    }

    public static class Builder {
        private final TimePicker picker;
        private long selected = -1;

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            picker = new TimePicker(context, type, listener);
            picker.mStart = System.currentTimeMillis();
            picker.mEnd = picker.mStart + 365L * 24 * 3600 * 1000;
        }

        public Builder setRangDate(long start, long end) {
            picker.mStart = start;
            picker.mEnd = end;
            return this;
        }

        public Builder setSelectedDate(long millis) {
            selected = millis;
            return this;
        }

        public Builder setTimeMinuteOffset(int offset) {
            picker.mMinuteOffset = Math.max(1, offset);
            return this;
        }

        public Builder setContainsEndDate(boolean contains) {
            picker.mContainsEndDate = contains;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            if (formatter != null) picker.mFormatter = formatter;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            picker.mInterceptor = interceptor;
            return this;
        }

        public TimePicker create() {
            picker.build();
            picker.setSelectedDate(selected >= 0 ? selected : picker.mStart);
            return picker;
        }
    }
}
