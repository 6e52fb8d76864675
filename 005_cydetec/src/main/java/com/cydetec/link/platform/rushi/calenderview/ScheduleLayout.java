/*
 * Hosts a week-row calendar pager, a month calendar pager and a schedule list, and lets a vertical
 * drag slide the month grid between collapsed and expanded. mScrollDistance is the shared state:
 * it runs from mMaxScrollDistance (collapsed) to 0 (expanded), and populate() turns it into the
 * month and list positions. The touch handlers change it during a drag and start a Scroller on
 * release. computeScroll then steps it to the chosen end until the Scroller finishes. populate()
 * also shows the week row once the relevant month row has slid under it.
 */
package com.cydetec.link.platform.rushi.calenderview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import com.cydetec.common.log.Logg;
import com.cydetec.link.platform.R;

import java.text.SimpleDateFormat;

public class ScheduleLayout extends ViewGroup {

    private static final String TAG = "ScheduleLayout";

    /**
     * Upper bound, in milliseconds, on the settle animation; a slow release is never allowed to
     * take longer than this.
     */
    private static final int MAX_SETTLE_DURATION = 180; // ms

    /**
     * Density-independent distance a release must exceed to count as a fling; converted to pixels
     * in init().
     */
    private static final int MIN_DISTANCE_FOR_FLING = 25; // dips

    private Scroller mScroller;
    /**
     * Holds the scaled touch slop itself and is compared directly against the vertical distance
     * from the down point.
     */
    private int mTouchSlopSquare;
    private int mMaximumFlingVelocity;
    private int mMinimumFlingVelocity;
    private int mFlingDistance;
    private float mLastMotionY;
    /**
     * Y of the ACTION_DOWN seen in onInterceptTouchEvent; onTouchEvent measures the total drag and
     * its direction from it.
     */
    private float mFirstMotionY;
    private int mActivePointerId;

    /**
     * These three children are found by id in onMeasure; the layout needs ids calendar_list,
     * calendar_month and calendar_week to be present.
     */
    View vScheduleList;
    CalendarPager vCalendarWeek;
    CalendarPager vCalendarMonth;

    private VelocityTracker mVelocityTracker;
    /**
     * Month grid offset relative to the week row's top, kept within [mMaxScrollDistance, 0].
     */
    private int mScrollDistance;

    /**
     * Week height minus month height, negative when the month is taller, e.g. 100 - 600 = -500.
     */
    private int mMaxScrollDistance;

    /**
     * Lets only the first layout start collapsed; later layouts keep the current offset.
     */
    private boolean mFirstLayout = true;

    /**
     * True from the start of a settle animation until computeScroll sees the Scroller finished;
     * while set, every touch event is consumed.
     */
    private boolean mAutoScrolling;

    /**
     * A fifth of the full travel; a release shorter than this that is not a fling snaps back to
     * where it started.
     */
    private float mMinAutoScrollDistance;

    /**
     * Formats dates as month and day for the debug log in populate().
     */
    SimpleDateFormat format = new SimpleDateFormat("MMdd");

    public ScheduleLayout(Context context) {
        super(context);
        init(context);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScheduleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlopSquare = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Converts the 25 dp fling distance to pixels, e.g. density 3 gives 75 px.
        mFlingDistance = (int) (density * MIN_DISTANCE_FOR_FLING);
        Logg.d(TAG, "mTouchSlopSquare=" + mTouchSlopSquare + ", mFlingDistance=" + mFlingDistance +
                ", mMinimumFlingVelocity=" + mMinimumFlingVelocity + ", mMaximumFlingVelocity="
                + mMaximumFlingVelocity);

        // A linear interpolator keeps the settle speed constant, so the duration computed from the
        // release velocity matches the motion.
        mScroller = new Scroller(context, new LinearInterpolator());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logg.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logg.d(TAG, "onWindowFocusChanged");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            final int childId = child.getId();
            // The list is skipped here because its height depends on the week row's measured
            // height, which is only known after this loop.
            if (childId == R.id.calendar_list) {
                vScheduleList = child;
            } else {
                if (childId == R.id.calendar_month) {
                    vCalendarMonth = (CalendarPager) child;
                } else if (childId == R.id.calendar_week) {
                    vCalendarWeek = (CalendarPager) child;
                }
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
        Logg.d(TAG, "onMeasure >>> , specHeight >>> " + specHeight + ", weekHeight=" +
                vCalendarWeek.getMeasuredHeight());
        // The list is given exactly the height left below the week row, e.g. 1600 - 100 = 1500, so
        // it fills the space while the month is collapsed.
        final int specListHeightSize = specHeight - vCalendarWeek.getMeasuredHeight();
        final int listHeightSpec = MeasureSpec.makeMeasureSpec(specListHeightSize, MeasureSpec.EXACTLY);
        measureChild(vScheduleList, widthMeasureSpec, listHeightSpec);
        setMeasuredDimension(getDefaultSize(specWidth, widthMeasureSpec),
                getDefaultSize(specHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logg.d(TAG, "onLayout, changed=" + changed + ", l|t|r|b=" + l + "|" + t + "|" + r +
                "|" + b);
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Only the week row, and any other children, are placed here at the top-left;
            // populate() positions the month and the list from the current offset.
            if (child.getId() != R.id.calendar_list && child.getId() != R.id.calendar_month) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
        mMaxScrollDistance = vCalendarWeek.getMeasuredHeight() - vCalendarMonth
                .getMeasuredHeight();
        if (mFirstLayout) {
            mScrollDistance = mMaxScrollDistance;
        }
        // Example: max -500 gives 500 / 5 = 100 px.
        mMinAutoScrollDistance = Math.abs(mMaxScrollDistance / 5);
        mFirstLayout = false;
        populate();
    }

    /**
     * Places the month at the week top plus the offset and the list directly below the month, down
     * to this view's bottom. With week top 0, month height 600 and offset -500, the month spans
     * -500..100 and the list starts at 100; at offset 0 the list starts at 600.
     */
    private void populate() {
        final int left = vCalendarWeek.getLeft();
        final int top = vCalendarWeek.getTop() + mScrollDistance;
        final int bottom = top + vCalendarMonth.getMeasuredHeight();
        vCalendarMonth.layout(left, top, left + vCalendarMonth.getMeasuredWidth(), bottom);

        final int listBottom = getMeasuredHeight();
        vScheduleList.layout(left, bottom, left +
                vScheduleList.getMeasuredWidth(), listBottom);

        // 检测月份的最后的一天的top，按需显示/隐藏顶部的周历
        final CalendarView currWeekView = vCalendarWeek.getCurrView();
        final CalendarView currMonthView = vCalendarMonth.getCurrView();
        if (currWeekView == null || currMonthView == null) {
            return;
        }
        final long currWeekDate = currWeekView.getDisplayDate();
        View cellWithItem = currMonthView.getViewAtDate(currWeekDate);
        // When the week's displayed date is not in this month, the month's last child cell is used
        // instead.
        if (cellWithItem == null) {
            cellWithItem = currMonthView.getChildAt(currMonthView.getChildCount() - 1);
        }
        final int selectDayTop = cellWithItem == null ? 0 : top + cellWithItem.getTop();
        // tag key under which each day cell keeps its date
        final long selectDay = (Long) cellWithItem.getTag(286331153);
        final int weekTop = vCalendarWeek.getTop();
        Logg.d(TAG, "selectDay=" + format.format(selectDay) + ", currWeek=" + format.format
                (currWeekDate) + ", selectDayTop=" + selectDayTop + ", weekTop=" + weekTop);
        // Shows the week row when the chosen cell has slid above the week top, e.g. offset -250
        // and cell top 200 give -50 < 0. It also shows when the cell sits exactly at the week top
        // but is not in the month's first row. Example: offset 0 and cell top 0 hide it.
        final int weekVis = selectDayTop < weekTop || (selectDayTop == weekTop &&
                cellWithItem.getTop() != 0) ? View.VISIBLE : View.INVISIBLE;
        vCalendarWeek.setVisibility(weekVis);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims all events while settling so a new gesture cannot fight the animation.
        if (mAutoScrolling) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = y;
                mFirstMotionY = y;
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                final float dy = y - mFirstMotionY;
                // Nothing is intercepted until the finger has moved at least the touch slop from
                // the down point.
                final boolean canForkDown = Math.abs(dy) >= mTouchSlopSquare;
                if (canForkDown) {
                    // A downward drag is taken only when the list is scrolled to its top and the
                    // month is not fully expanded, so otherwise the list scrolls normally.
                    if (dy > 0 && getListScrollY() == 0 && mScrollDistance < 0) {
                        // 手指向下拉
                        mLastMotionY = y;
                        return true;
                    } else if (dy < 0 && mScrollDistance > mMaxScrollDistance) {
                        mLastMotionY = y;
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAutoScrolling) {
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger movement since the last event, then clamps. Example: offset -300
                // with a 40 px downward move gives -260; -20 plus 40 clamps to 0.
                mScrollDistance += y - mLastMotionY;
                mScrollDistance = Math.min(0, Math.max(mScrollDistance, mMaxScrollDistance));
                populate();
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Direction is the total movement since the down point, not the last step; up
                // means the finger moved toward the top.
                boolean up = mLastMotionY - mFirstMotionY < 0;
                final float delta = Math.abs(mLastMotionY - mFirstMotionY);
                mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                final float velocity = mVelocityTracker.getYVelocity(mActivePointerId);
                // A short, slow release reverses the direction, so the grid returns to the state
                // it started from instead of settling at the other end.
                if (delta < mMinAutoScrollDistance && !isFling(delta, velocity)) {
                    up = !up;
                }
                startAutoScrollIfNeed(up, velocity);
                break;
        }
        return true;
    }

    private boolean isFling(float delta, float velocity) {
        // Both the pixel distance and the absolute velocity must exceed their thresholds.
        return delta > mFlingDistance && Math.abs(velocity) > mMinimumFlingVelocity;
    }

    @Override
    public void computeScroll() {
        // Each frame copies the Scroller's current y into the offset, lays out again and posts the
        // next frame. Clearing mAutoScrolling once finished lets touches through again.
        if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
            mScrollDistance = mScroller.getCurrY();
            populate();
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mAutoScrolling = false;
        }
    }

    /**
     * Settles toward mMaxScrollDistance (collapsed) when up, otherwise toward 0 (expanded).
     * Duration is distance over speed in ms, capped at 180. Example: dy -300 at 2000 px/s gives
     * 150 ms, while 1000 px/s would give 300 and is capped to 180. A zero velocity uses 100 ms.
     */
    private void startAutoScrollIfNeed(boolean up, float velocity) {
        mAutoScrolling = true;
        int dy = up ? mMaxScrollDistance - mScrollDistance : -mScrollDistance;
        velocity = Math.abs(velocity);
        final int duration = Math.min(velocity > 0 ? Math.round(1000 * Math.abs(dy /
                velocity)) : 100, MAX_SETTLE_DURATION);
        Logg.d(TAG, "startAutoScroll >>> duration=" + duration + ",dy=" + dy);
        mScroller.startScroll(0, mScrollDistance, 0, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Estimates the list's scroll as first visible position times the first child's height minus
     * that child's top offset. This assumes equal row heights. Example: position 3, height 50, top
     * -20 gives 170. An empty list reports 0, which counts as being at the top.
     */
    private int getListScrollY() {
        ListView vList = (ListView) vScheduleList.findViewById(R.id.list);
        View vItem1 = vList.getChildAt(0);
        if (vItem1 == null) {
            return 0;
        }
        return -vItem1.getTop() + vList.getFirstVisiblePosition() * vItem1.getHeight();
    }
}
