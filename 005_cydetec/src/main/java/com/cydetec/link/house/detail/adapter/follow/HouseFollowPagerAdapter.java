/*
 * Supplies the follow-up tabs from a caller-built fragment list whose order must match TITLES
 * (all, text, voice). Titles are looked up by position, so a fourth fragment would get an empty
 * title.
 */
package com.cydetec.link.house.detail.adapter.follow;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The three follow-up tabs of a house: all, text, voice (in the order of the fragments given). */
public class HouseFollowPagerAdapter extends FragmentPagerAdapter {
    static final String[] TITLES = {"全部", "文字", "语音"};

    private final List<Fragment> mFragments;

    public HouseFollowPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of throwing.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the three titles return "" instead of throwing.
        return position < TITLES.length ? TITLES[position] : "";
    }
}
