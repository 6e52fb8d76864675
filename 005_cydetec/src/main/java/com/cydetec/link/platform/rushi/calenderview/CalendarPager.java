/*
 * Pages through CalendarView pages of weeks or months inside a fixed virtual range of 200000
 * pages. setup must be called first: it stores the mode and the cell adapter, installs
 * CalendarAdapter and moves to the middle page, so the user can swipe a long way in either
 * direction. Each page stores its adapter position as a tag, and its date is the anchor date
 * shifted by its offset from the current page, in weeks or in months. mCurrView follows the
 * primary page through both setPrimaryItem and onPageSelected. setDisplayDate, which reads
 * mCurrView, then either updates that page in place or dates again every attached page relative to
 * it.
 */
package com.cydetec.link.platform.rushi.calenderview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.DateUtil;

import java.util.Calendar;

public class CalendarPager extends ViewPager {

    private static final String TAG = "CalendarPager";

    /**
     * The middle of getCount's 200000 pages, which leaves 100000 pages of room on each side.
     */
    private static final int START_POSTION = 100000;
    /**
     * The setTag key under which each page keeps its Integer adapter position. getViewAtPosition
     * and getItemPosition depend on it being present.
     */
    private static final int TAG_POSITION = 286331154;

    private int calendarMode;
    /**
     * Null until the adapter first sets a primary item.
     */
    private CalendarView mCurrView;

    private CellAdapter cellAdapter;

    public CalendarPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarPager(Context context) {
        super(context);
    }

    /**
     * The mode and the adapter are stored before setAdapter, because creating the first pages
     * reads them.
     */
    public void setup(long currTime, int mode, CellAdapter adapter) {
        calendarMode = mode;
        cellAdapter = adapter;
        // A limit of 1 keeps at most three pages attached, so the loops over the children in this
        // class stay short.
        setOffscreenPageLimit(1);
        setAdapter(new CalendarAdapter(currTime));
        setCurrentItem(START_POSTION);
        setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                Logg.d(TAG, calendarMode + "onPageSelected >> position=" + position);
                // This gives null if the selected page is not attached yet; setPrimaryItem also
                // sets mCurrView, which covers that case.
                mCurrView = getViewAtPosition(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * The baseline is the current page's selected day, or its display date when no day is selected
     * (0). The same day does nothing. A month-mode date within the same month only changes the
     * current page. In every other case each attached page is moved by its offset: for example, in
     * week mode the page at currItem+1 gets dateTime plus one week. The current item itself never
     * changes.
     */
    public void setDisplayDate(long dateTime) {
        final long oldtime = mCurrView.getSelectDate();
        final long selectTime = oldtime != 0 ? oldtime : mCurrView.getDisplayDate();
        if (DateUtil.isSameDay(selectTime, dateTime)) {
            Logg.d(TAG, calendarMode + "setDisplayDate >> same day, skip it. ");
            return;
        }
        if (calendarMode == CalendarView.MODE_MONTH && DateUtil.isSameMonth(dateTime, selectTime)) {
            mCurrView.setDisplayDate(dateTime);
        } else {
            Logg.d(TAG, calendarMode + "setDisplayDate from " + DateFormat.format("yy-MM-dd", selectTime) + " to "
                    + DateFormat.format("yy-MM-dd", dateTime));
            final int currItem = getCurrentItem();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                CalendarView child = (CalendarView) getChildAt(i);
                int dis = getAdapter().getItemPosition(child) - currItem;
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(dateTime);
                if (calendarMode == CalendarView.MODE_WEEK) {
                    now.add(Calendar.WEEK_OF_MONTH, dis);
                } else {
                    now.add(Calendar.MONTH, dis);
                }
                child.setDisplayDate(now.getTimeInMillis());
            }
        }
    }

    public CalendarView getCurrView() {
        return mCurrView;
    }

    /**
     * Finds the page by a linear scan of the attached children. It returns null when that position
     * is not attached.
     */
    public CalendarView getViewAtPosition(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            int tag = (Integer) view.getTag(TAG_POSITION);
            if (position == tag) {
                return (CalendarView) view;
            }
        }
        return null;
    }

    private class CalendarAdapter extends PagerAdapter {

        /**
         * Used only to date the first pages, before any current view exists.
         */
        private long displayDate;

        public CalendarAdapter(long dateTime) {
            displayDate = dateTime;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CalendarView v = makeCalendarView(position);
            container.addView(v, new ViewGroup.LayoutParams(-1, -1));
            // The tag is set here, before the page is returned, so getItemPosition can read it as
            // soon as the pager asks.
            v.setTag(TAG_POSITION, Integer.valueOf(position));
            return v;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            // Also sets mCurrView for the first page shown, which makeCalendarView and
            // setDisplayDate both read.
            mCurrView = (CalendarView) object;
            Logg.d(TAG, calendarMode + "setPrimaryItem >>> mCurrView=" + mCurrView);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private CalendarView makeCalendarView(int position) {
            // The new page is dated relative to the current page. For example, with the current
            // page at 100000 in month mode, position 99999 is one month earlier.
            final int curr = mCurrView == null ? START_POSTION : getItemPosition(mCurrView);
            final long dateTime = mCurrView == null ? displayDate : mCurrView.getDisplayDate();
            Logg.d(TAG, calendarMode + "instantiateItem >> makeCalendarView at position=" + position
                    + ", currview position=" + curr + ", currview date=" + DateFormat.format("yy-MM-dd", dateTime));
            int dis = position - curr;
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(dateTime);
            if (calendarMode == CalendarView.MODE_WEEK) {
                now.add(Calendar.WEEK_OF_MONTH, dis);
                Logg.i(TAG, calendarMode + "create calendar view, date=" + DateFormat.format("yy-MM-dd", now.getTime()));
            } else {
                now.add(Calendar.MONTH, dis);
                Logg.i(TAG, calendarMode + "create calendar view, date=" + DateFormat.format("yy-MM-dd", now.getTime()));
            }
            // The mode is set before setCellAdapter, because setCellAdapter is what builds the
            // cells, as 7 or 42 depending on the mode.
            CalendarView view = new CalendarView(getContext());
            view.setDisplayMode(calendarMode);
            view.setDisplayDate(now.getTimeInMillis());
            view.setCellAdapter(cellAdapter);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the stored position, which setDisplayDate and makeCalendarView use to work
            // out each page's offset from the current one.
            return (Integer) ((View) object).getTag(TAG_POSITION);
        }

        @Override
        public int getCount() {
            return 200000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own CalendarView.
            return view == object;
        }

    }
}
