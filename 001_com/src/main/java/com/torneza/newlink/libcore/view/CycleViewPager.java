package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The banner's pager; its adapter repeats the pages so swiping goes round. */
public class CycleViewPager extends ViewPager {
    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
