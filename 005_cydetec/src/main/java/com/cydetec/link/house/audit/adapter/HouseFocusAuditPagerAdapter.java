/*
 * Supplies a given list of fragments to a pager and titles its tabs from two fixed strings,
 * pending (待审核) first and audited (已审核) second.
 */
package com.cydetec.link.house.audit.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HouseFocusAuditPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> pages;

    /**
     * Titles are indexed by page position, so with more than two fragments getPageTitle throws
     * ArrayIndexOutOfBoundsException for the third page.
     */
    private final String titles[] = {"待审核", "已审核"};

    public HouseFocusAuditPagerAdapter(FragmentManager fm, List<Fragment> lists) {
        super(fm);
        this.pages = lists;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance from the list passed in; it does not create a new one.
        return pages.get(position);

    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
