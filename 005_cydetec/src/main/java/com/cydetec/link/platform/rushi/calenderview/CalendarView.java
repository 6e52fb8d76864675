/*
 * Arranges day cells in a grid seven columns wide: one row in week mode, six rows (42 cells) in
 * month mode. A CellAdapter creates each cell and may hand back the existing child at that index.
 * Each cell is tagged with its day's time in milliseconds, and a click reports that day to the
 * adapter and records it as the selected date. The grid starts on the Monday on or before the
 * display date, or on or before the first of its month in month mode. setCellAdapter rebuilds
 * every cell, and setDisplayDate refreshes them when the day changes. onMeasure splits the space
 * given by the parent into cells minus the dividers, and onLayout places the cells row by row with
 * a gap the size of a divider between them.
 */
package com.cydetec.link.platform.rushi.calenderview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.link.platform.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;

public class CalendarView extends ViewGroup {

    private static final String TAG = "CalendarView";

    public static final int MODE_WEEK = 0;
    public static final int MODE_MONTH = 1;
    private int mMode = MODE_MONTH;

    private static final int WEEKS_IN_MONTH = 6;
    private static final int DAYS_IN_WEEK = 7;


    private int dividerSize;
    private int dividerColor;

    /**
     * The setTag key under which each cell keeps its day as a Long of milliseconds. getViewAtDate
     * and getDateOnView read it back.
     */
    public static final int TAG_DATE = 286331153;

    private CellAdapter cellAdapter;

    /**
     * 0 means no date has been set yet; addOrUpdateCells builds nothing until it is set.
     */
    private long dispalyDate;
    /**
     * 0 means no day is selected. It is set by a cell click or by setSelectDate, and read by
     * CalendarPager and setDisplayDate.
     */
    private long mSelectDate;


    public CalendarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.calendar, defStyle, 0);

        // Without attributes the view starts in month mode with dividers of size 0.
        this.mMode = a.getInt(R.styleable.calendar_display_mode, MODE_MONTH);
        this.dividerSize = a.getDimensionPixelSize(R.styleable.calendar_divider_size, 0);
        this.dividerColor = a.getResourceId(R.styleable.calendar_divider_color, Color.BLACK);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 720 and a divider of 2 give a cell width of round(708/7) = 101. In
        // month mode a height of 600 gives (600-10)/6 = 98; that division is in integers, so its
        // fraction is dropped before the round.
        final int weekNumbers = mMode == MODE_WEEK ? 1 : WEEKS_IN_MONTH;
        int myWidthSpec;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        myWidthSpec = widthMeasureSpec;
        // For UNSPECIFIED the parent's spec goes to the cells unchanged.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            int newWidth = Math.round((widthSize - dividerSize * (DAYS_IN_WEEK - 1)) / ((float) DAYS_IN_WEEK));
            myWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int myHeightSpec = heightMeasureSpec;
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
            int newHeight = Math.round((heightSize - dividerSize * (weekNumbers - 1)) / weekNumbers);
            myHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        }
        int totalHeight = 0;
        int totalWidth = 0;
        int currWidth = 0;
        int currHeight = 0;
        int childCount = getChildCount();
        // Every seventh child starts a new row. The width is the widest row and the height is the
        // sum of the tallest cell in each row; the dividers are added after the loop.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }
            measureChild(child, myWidthSpec, myHeightSpec);
            if (i % DAYS_IN_WEEK == 0) {
                totalWidth = Math.max(totalWidth, currWidth);
                totalHeight += currHeight;
                currWidth = 0;
                currHeight = 0;
            }
            currWidth += child.getMeasuredWidth();
            currHeight = Math.max(currHeight, child.getMeasuredHeight());
        }
        totalWidth = Math.max(totalWidth, currWidth);
        totalHeight += currHeight;
        totalWidth += dividerSize * (DAYS_IN_WEEK - 1);
        totalHeight += dividerSize * (weekNumbers - 1);

        // The result is never smaller than the spec size: 7*101 + 12 = 719 still reports 720.
        int myWidth = Math.max(widthSize, totalWidth);
        int myHeight = Math.max(heightSize, totalHeight);

        setMeasuredDimension(myWidth, myHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        int y = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A new row moves down by the height of the cell at the start of that row plus one
            // divider. This assumes every cell has the same height.
            if (i > 0 && i % DAYS_IN_WEEK == 0) {
                y += dividerSize + h;
                x = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + dividerSize;
        }
    }


    /**
     * Asks the adapter for each cell in turn, one day apart, starting at getDisplayFirstDay. The
     * old child at index i is passed so the adapter can reuse it; after removeAllViews it is null.
     */
    private void addOrUpdateCells() {
        if (cellAdapter == null || dispalyDate == 0) {
            return;
        }
        final int itemCount = mMode == MODE_MONTH ? 42 : 7;
        Calendar now = getDisplayFirstDay();

        for (int i = 0; i < itemCount; i++) {
            final long time = now.getTimeInMillis();
            View oldChild = getChildAt(i);
            View child = cellAdapter.createDayCell(CalendarView.this, oldChild, time);
            // The day moves forward only when a cell came back, so the next cell gets the same
            // day.
            if (child != null) {
                child.setTag(TAG_DATE, time);
                now.add(Calendar.DAY_OF_MONTH, 1);
            }
            // Only a new view gets layout params and a listener, and is added. Because it is
            // appended after the cells before it, its child index stays equal to i.
            if (child != oldChild) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(-1, -1);
                    child.setLayoutParams(lp);
                }
                child.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The day is read from the tag when the click happens, so a reused cell
                        // that was tagged again reports its current day.
                        final long dateTime = (Long) v.getTag(TAG_DATE);
                        cellAdapter.onDayCellClick(dateTime, v);
                        mSelectDate = dateTime;
                        Logg.d(TAG, "mMode=" + mMode + ",set selected item=" + DateFormat.format("yy-MM-dd", dateTime));
                    }
                });
                addView(child, lp);
            }
        }
    }

    private Calendar getDisplayFirstDay() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(dispalyDate);
        day.setFirstDayOfWeek(Calendar.MONDAY);
        if (mMode == MODE_MONTH) {
            day.set(Calendar.DAY_OF_MONTH, 1);
        }
        // Converts DAY_OF_WEEK to Monday=1 through Sunday=7, then shifts back to Monday. For
        // example, a Thursday (5) becomes 4 and moves back 3 days, and a Sunday (1) becomes 7 and
        // moves back 6.
        int dayOfWeek = day.get(Calendar.DAY_OF_WEEK) - 1;
        dayOfWeek = dayOfWeek == 0 ? 7 : dayOfWeek;
        // Shift back to the Monday of that week
        int shift = 1 - dayOfWeek;
        day.add(Calendar.DAY_OF_MONTH, shift);
        Logg.d(TAG, "mMode=" + mMode + ", displayDate=" + DateFormat.format("yyyy-MM-dd", dispalyDate) + ", displayFirstDay=" + DateFormat.format("yyyy-MM-dd", day));
        return day;
    }

    /**
     * Returns the first cell whose tagged day is the same calendar day, or null.
     */
    public View getViewAtDate(long dateTime) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            long time = (Long) child.getTag(TAG_DATE);
            if (DateUtil.isSameDay(time, dateTime)) {
                return child;
            }
        }
        return null;
    }

    public void setSelectDate(long dateTime) {
        mSelectDate = dateTime;
    }

    public long getSelectDate() {
        return mSelectDate;
    }

    /**
     * All cells are removed first, so the adapter gets null for every old child and builds each
     * cell fresh.
     */
    public void setCellAdapter(CellAdapter adapter) {
        cellAdapter = adapter;
        removeAllViews();
        addOrUpdateCells();
        requestLayout();
    }

    /**
     * Does not request a layout; the new size is used at the next measure pass.
     */
    public void setDividerSize(int dividerSize) {
        this.dividerSize = dividerSize;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    /**
     * A value of 0 is ignored. The date is compared with the selected day if there is one,
     * otherwise with the display date. The cells are rebuilt only the first time or when the day
     * differs.
     */
    public void setDisplayDate(long dateTime) {
        if (dateTime == 0) {
            return;
        }
        final long oldTime = mSelectDate != 0 ? mSelectDate : dispalyDate;
        if (dispalyDate == 0 || !DateUtil.isSameDay(dateTime, oldTime)) {
            dispalyDate = dateTime;
            addOrUpdateCells();
        }
    }

    public long getDisplayDate() {
        return dispalyDate;
    }

    public void setDisplayMode(int mode) {
        mMode = mode;
    }

    /**
     * Works only for views this class has tagged, meaning its own day cells.
     */
    public long getDateOnView(View v) {
        return (Long) v.getTag(TAG_DATE);
    }

    private String getSpecName(int mode) {
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                return "UNSPECIFIED";
            case MeasureSpec.EXACTLY:
                return "EXACTLY";
            case MeasureSpec.AT_MOST:
                return "AT_MOST";
            default:
                return "unknow";
        }
    }

}
