/*
 * Builds a tabbed screen. onCreate reads the launch extras, inflates the tab layout, copies the
 * subclass's tabs into mTabs and shows one radio button for each of the first three tabs. A
 * FragmentPagerAdapter makes each page's fragment from its TabInfo. The radio group and the pager
 * listen to each other: a check pages the pager and a selected page checks its button, so either
 * one can drive the other.
 */
package com.cydetec.alliance.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen with a title bar, a bar of up to three radio tabs (left, middle, right, each with an
 * unread dot) and a ViewPager of the tabs' fragments. Subclasses give the tabs in getTabs(); the
 * launch extras reach initIntentData() (an empty bundle when there are none) before the views
 * are made. Selecting a tab pages the pager and paging checks the tab.
 */
public abstract class BaseRadioTabsPagerActivity extends PluginBaseActivity
        implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    /** One tab: its title, its fragment class and that fragment's arguments. */
    public static class TabInfo {
        public final int titleRes;
        public final Class<?> clss;
        public final Bundle args;

        public TabInfo(int titleRes, Class<?> clss, Bundle args) {
            this.titleRes = titleRes;
            this.clss = clss;
            this.args = args;
        }
    }

    protected View mTabBar;
    protected RadioGroup mRadioGroup;
    protected ViewPager mViewPager;
    protected ImageView iv_left_point;
    protected ImageView iv_mid_point;
    protected ImageView iv_right_point;
    /**
     * The tabs in pager order; page i pairs with the button mTabIds[i].
     */
    protected List<TabInfo> mTabs = new ArrayList<>();
    /**
     * The three button ids in slot order; the index doubles as the page index.
     */
    private final int[] mTabIds = {R.id.rb_left, R.id.rb_mid, R.id.rb_right};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        // Runs before the views are made and before getTabs, so a subclass can read its extras
        // when it builds its tabs.
        initIntentData(extras != null ? extras : new Bundle());
        setContentView(R.layout.lib_activity_radio_tabs_pager);
        mTabBar = findViewById(R.id.ll_tab_bar);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_tabs);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        iv_left_point = (ImageView) findViewById(R.id.iv_left_point);
        iv_mid_point = (ImageView) findViewById(R.id.iv_mid_point);
        iv_right_point = (ImageView) findViewById(R.id.iv_right_point);
        findViewById(R.id.iv_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null from getTabs leaves no tabs, so the bar shows no buttons and the pager has no
        // pages.
        List<TabInfo> tabs = getTabs();
        if (tabs != null) {
            mTabs.addAll(tabs);
        }
        for (int i = 0; i < mTabIds.length; i++) {
            RadioButton button = (RadioButton) findViewById(mTabIds[i]);
            // Slots without a tab are hidden; tabs past the third get a page but no button.
            if (i < mTabs.size()) {
                button.setText(mTabs.get(i).titleRes);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                TabInfo info = mTabs.get(position);
                // Runs when the pager needs a page's fragment. The fragment is built by class name
                // with the tab's args, so its class needs a public no-argument constructor.
                return Fragment.instantiate(BaseRadioTabsPagerActivity.this, info.clss.getName(), info.args);
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }
        });
        mViewPager.addOnPageChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        // Both listeners are set first, so this first check goes through onCheckedChanged; the
        // pager is already on page 0 and does not move.
        if (!mTabs.isEmpty()) {
            mRadioGroup.check(mTabIds[0]);
        }
    }

    /** The launch extras; never null. */
    protected void initIntentData(Bundle bundle) {
    }

    protected abstract List<TabInfo> getTabs();

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < mTabIds.length; i++) {
            // The page test skips the pager when it already shows that page, as happens when
            // onPageSelected made the check.
            if (mTabIds[i] == checkedId && mViewPager.getCurrentItem() != i) {
                mViewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages past the third have no button and leave the check as it is.
        if (position < mTabIds.length) {
            mRadioGroup.check(mTabIds[position]);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
