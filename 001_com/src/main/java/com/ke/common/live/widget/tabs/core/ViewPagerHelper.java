/*
 * bind registers an anonymous OnPageChangeListener on the ViewPager that forwards all three
 * callbacks to the MagicIndicator unchanged.
 */
package com.ke.common.live.widget.tabs.core;

import androidx.viewpager.widget.ViewPager;

/** Lets a MagicIndicator follow a ViewPager's pages. */
public final class ViewPagerHelper {
    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        // Nothing removes this listener, so each bind call adds another one, and the ViewPager
        // keeps a reference to the indicator.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
