/*
 * Backs a two-tab pager with a caller-supplied fragment list and titles the tabs from a fixed pair
 * of labels. getCount caps the page count at the number of titles, so extra fragments are never
 * counted. A null list gives zero pages.
 */
package com.cydetec.link.house.verify.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class HouseVerifyTruthPagerAdapter extends FragmentStatePagerAdapter {

    private static final String[] titles={"待处理","已结束"};
    private List<Fragment> pages;
    public HouseVerifyTruthPagerAdapter(FragmentManager fm , List<Fragment> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int i) {
        if (pages != null){
            return pages.get(i);
        }
        return null;
    }

    @Override
    public int getCount() {
        if(pages!=null){
            return Math.min(pages.size(), titles.length);
        }
        return 0;
    }
}
