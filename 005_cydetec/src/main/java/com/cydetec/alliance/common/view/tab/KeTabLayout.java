package com.cydetec.alliance.common.view.tab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/** The plug-ins' tab strip: the design library's TabLayout (tabs follow a ViewPager's page titles). */
public class KeTabLayout extends TabLayout {
    public KeTabLayout(Context context) {
        super(context);
    }

    public KeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
