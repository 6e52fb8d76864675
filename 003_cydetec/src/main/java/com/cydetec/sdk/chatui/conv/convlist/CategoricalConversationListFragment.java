/*
 * Builds its view by letting the subclass fill mFragments, then wires the tab title and the pager
 * so each follows the other. A tab click moves the pager, and a page change highlights the tab.
 * Tab titles come from a string array resource, and tab i is matched to page i only by position.
 */
package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseFragment;
import com.cydetec.sdk.chatui.util.ViewHelper;
import com.cydetec.sdk.chatui.view.TitleTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list in categories: a title with one tab per category (messages, accounts) and
 * a pager of the categories' lists. Subclasses say which lists (initFragments) and fit the title
 * bar to the status bar (initStatusBar).
 */
public abstract class CategoricalConversationListFragment extends ChatUiBaseFragment
        implements TitleTabLayout.TitleTabCallBack {
    protected final List<Fragment> mFragments = new ArrayList<>();
    private ViewPager mViewPager;
    private TitleTabLayout mTitleTabLayout;

    protected abstract void initFragments();

    protected void initStatusBar(View rootView) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = getPluginLayoutInflater().inflate(R.layout.chatui_fragment_categorical_conversation_list, container, false);
        // Cleared before initFragments, so creating the view again does not add a second set of
        // lists to the same field.
        mFragments.clear();
        initFragments();
        mTitleTabLayout = ViewHelper.findView(rootView, R.id.chatui_categorical_conv_list_tabs);
        mTitleTabLayout.setTabTitles(getPluginContext().getResources().getStringArray(R.array.chatui_activity_conversation_list_tabs));
        mTitleTabLayout.setTitleTabCallBack(this);
        mViewPager = ViewHelper.findView(rootView, R.id.chatui_categorical_conv_list_pager);
        // getItem returns the stored instances by position. FragmentPagerAdapter asks for an item
        // only when the child fragment manager does not already hold one for that position.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTitleTabLayout.switchToTab(position);
            }
        });
        // Runs last, on the finished view, so a subclass can adjust the title bar to the status
        // bar.
        initStatusBar(rootView);
        return rootView;
    }

    @Override
    public void onTabClick(int index) {
        // A tab click before the view exists is ignored.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    /** The list shown now (0: messages). */
    public int getCurrentCategory() {
        // Before the view is created this reports 0.
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }
}
