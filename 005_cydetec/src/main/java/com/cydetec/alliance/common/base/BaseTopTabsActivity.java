/*
 * Base screen that pairs a tab title bar with a ViewPager and keeps their selection in step both
 * ways. A tab tap moves the pager, and a page change moves the tab highlight. The subclass layout
 * must contain views with ids title_bar and viewpager, and the subclass supplies the layout and
 * the pager adapter.
 */
package com.cydetec.alliance.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;

public abstract class BaseTopTabsActivity extends PluginBaseActivity implements TabsTitleBar.OnSelectChangedListener,
        ViewPager.OnPageChangeListener {
    protected TabsTitleBar mTitlebar;
    protected ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(getLayoutResId());
        mTitlebar = (TabsTitleBar) findViewById(R.id.title_bar);
        mTitlebar.setOnSelectChangedListener(this);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // getViewPagerAdapter() is called once here, so the subclass must build its adapter by
        // this point in onCreate.
        mViewPager.setAdapter(getViewPagerAdapter());
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onItemSelected(int position, View v) {
        // Skips setCurrentItem when the pager already shows that page, for example when the tab
        // change came from a swipe.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Passes the page position straight to the title bar, so tab order must match page order
        // in the adapter.
        mTitlebar.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public abstract int getLayoutResId();

    public abstract PagerAdapter getViewPagerAdapter();
}
