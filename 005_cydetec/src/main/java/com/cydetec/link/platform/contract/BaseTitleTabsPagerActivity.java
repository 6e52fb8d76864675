/*
 * Builds a titled tab page from the subclass's getTabs(): onCreate turns each TabInfo into a title
 * string and a fragment at the same index. It then puts the fragments into the adapter and the
 * titles into the title bar. The adapter is created through getViewPagerAdapter and only wraps a
 * list that is filled afterwards, so its count is zero until onCreate adds the fragments and
 * notifies it.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.cydetec.alliance.common.base.BaseTopTabsActivity;
import com.cydetec.link.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Title-bar tabs over a pager of fragments, one per TabInfo of getTabs(). Every fragment is made
 * when the page starts and kept alive (mAdapter.fragments), so a subclass can hand data to any tab.
 */
public abstract class BaseTitleTabsPagerActivity extends BaseTopTabsActivity {

    /** One tab: its title, the fragment class and the fragment's arguments. */
    public static class TabInfo {
        public final int titleRes;
        public final Class<? extends Fragment> fragmentClass;
        public final Bundle args;

        public TabInfo(int titleRes, Class<? extends Fragment> fragmentClass, Bundle args) {
            this.titleRes = titleRes;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    /**
     * Serves prebuilt fragments by position instead of creating them in getItem; position i
     * matches titles[i] as set in onCreate.
     */
    public static class TabsAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();

        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Set by getViewPagerAdapter; onCreate reads it right after super.onCreate, so that call must
     * have happened by then.
     */
    protected TabsAdapter mAdapter;

    protected abstract List<TabInfo> getTabs();

    @Override
    public int getLayoutResId() {
        return R.layout.pl_activity_title_tabs_pager;
    }

    @Override
    public TabsAdapter getViewPagerAdapter() {
        mAdapter = new TabsAdapter(getSupportFragmentManager());
        return mAdapter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<TabInfo> tabs = getTabs();
        String[] titles = new String[tabs.size()];
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            titles[i] = getString(tab.titleRes);
            mAdapter.fragments.add(Fragment.instantiate(this, tab.fragmentClass.getName(), tab.args));
        }
        mAdapter.notifyDataSetChanged();
        // Keeps every page's view alive at once: three tabs give a limit of 2, and a single tab
        // gives 1 rather than 0.
        mViewPager.setOffscreenPageLimit(Math.max(1, tabs.size() - 1));
        mTitlebar.setTabsTitle(titles);
        mTitlebar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
