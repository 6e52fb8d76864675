/*
 * Serves a caller-supplied list of fragments as the pages of a FragmentPagerAdapter. The page
 * count comes from the list, and each tab title comes from a fixed two-entry array at the same
 * position.
 */
package com.cydetec.link.house.detail.adapter.housedetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HouseDetailMorePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> pages;
    private final String[] titles = {"维护信息","基础信息"};

    public HouseDetailMorePagerAdapter(FragmentManager fm, List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 have a title.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
