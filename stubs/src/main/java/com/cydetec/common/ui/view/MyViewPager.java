// Stand-in for the maker's UI library pager (com.cydetec.common.ui.view.MyViewPager): a ViewPager whose swiping
// can be turned off.
package com.cydetec.common.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    private boolean scrollable = true;

    public MyViewPager(Context context) { super(context); }

    public MyViewPager(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setScrollable(boolean scrollable) { this.scrollable = scrollable; }

    public boolean isScrollable() { return scrollable; }

    /** Locks paging if it was free, frees it if it was locked. */
    public void toggleLock() { this.scrollable = !this.scrollable; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return scrollable && super.onInterceptTouchEvent(ev); }

    @Override
    public boolean onTouchEvent(MotionEvent ev) { return scrollable && super.onTouchEvent(ev); }
}
