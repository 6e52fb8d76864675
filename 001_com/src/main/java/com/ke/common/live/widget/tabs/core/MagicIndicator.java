/*
 * Hosts at most one CommonNavigator, which fills this frame, and forwards page selection to it,
 * e.g. from ViewPagerHelper.bind.
 */
package com.ke.common.live.widget.tabs.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Holds a CommonNavigator and passes page changes (from a ViewPager or by hand) on to it. */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again does nothing, so it is not removed and re-added; null
        // just empties the frame.
        if (this.navigator == navigator) {
            return;
        }
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    /**
     * Scroll progress and scroll state are accepted but not passed on, so the tabs change only
     * when a page is selected.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
