/*
 * Feeds a ViewPager a fixed list of fragments and their tab titles, matched by position. The page
 * count comes from the fragment list, so the titles array needs at least that many entries or
 * getPageTitle throws.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ContactsViewPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "ContactsViewPagerAdapter";

    private List<Fragment> mFragments;

    private String[] mTitles;

    public ContactsViewPagerAdapter(FragmentManager fm, String[] mTitles, List<Fragment> mFragments) {
        super(fm);
        this.mTitles = mTitles;
        this.mFragments = mFragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }


    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
