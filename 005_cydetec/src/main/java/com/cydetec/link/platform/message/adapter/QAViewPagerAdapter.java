/*
 * Supplies the fragments of a ViewPager from a list given at construction, and takes the page
 * count from that list. Page titles come from three fixed strings indexed by position, so the
 * order of the list must match the title order: all questions, received and my answers.
 */
package com.cydetec.link.platform.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;

import java.util.ArrayList;

/**
 * 问答页面容器适配器
 */
public class QAViewPagerAdapter extends FragmentPagerAdapter{

    /**
     * Resolved once, when the adapter is created.
     */
    private final String[] titles = { UIUtils.getString(R.string.qa_all_question),UIUtils.getString(R.string.qa_i_received),UIUtils.getString(R.string.qa_my_answer)};

    private ArrayList<Fragment>  mPages;

    public QAViewPagerAdapter(FragmentManager fm,ArrayList<Fragment> pages) {
        super(fm);
        this.mPages=pages;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }
}
