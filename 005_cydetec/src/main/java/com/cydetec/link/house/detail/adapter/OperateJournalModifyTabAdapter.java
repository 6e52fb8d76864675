/*
 * Pages the journal tabs; fragments come from the caller's list and titles from a fixed
 * three-entry array, matched by position.
 */
package com.cydetec.link.house.detail.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class OperateJournalModifyTabAdapter extends FragmentPagerAdapter{


    private List<Fragment> pages;
    private final String[] titles = {"全部日志", "角色变更", "信息变更"};

    public OperateJournalModifyTabAdapter(FragmentManager fm, List<Fragment> pages) {

        super(fm);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Position must stay below three, the length of titles, so pages should hold at most three
        // fragments.
        return titles[position];
    }

    @Override
    public Fragment getItem(int i) {
        return pages.get(i);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
