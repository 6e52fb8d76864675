/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (refused by the registries here): a row of text
 * tabs; a tap selects a tab and tells the OnTabSelectListener (onTabReselect for the current one).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Each tab is one centred TextView of equal width that shows only its title and takes the select
 * colour when current; the tab icons, indicator and underline of FlycoTabLayout's CommonTabLayout
 * are not drawn here.
 */
public class CommonTabLayout extends LinearLayout {

    private final List<CustomTabEntity> mTabs = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    private int mSelectColor = Color.parseColor("#3072f6");
    private int mUnselectColor = Color.parseColor("#9297a6");

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        mTabs.clear();
        // A null or empty list leaves no tabs here, whereas the library's setTabData throws
        // IllegalStateException for it.
        if (tabEntitys != null) {
            mTabs.addAll(tabEntitys);
        }
        removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setText(mTabs.get(i).getTabTitle());
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            tv.setPadding(0, pad, 0, pad);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (mCurrentTab >= mTabs.size()) {
            mCurrentTab = 0;
        }
        updateTabStyles();
    }

    /** Tabs that switch fragments: each tab shows its fragment in the container, the others hide. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntitys, android.app.Activity activity, int containerViewId,
                           final ArrayList<android.support.v4.app.Fragment> fragments) {
        // Any Activity is accepted and cast to FragmentActivity, so any other Activity throws
        // ClassCastException; the library's method takes a FragmentActivity parameter.
        final android.support.v4.app.FragmentManager fm = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
        for (android.support.v4.app.Fragment f : fragments) {
            ft.add(containerViewId, f);
            ft.hide(f);
        }
        ft.commitNowAllowingStateLoss();
        mFragments = fragments;
        mFragmentManager = fm;
        setTabData(tabEntitys);
        showFragment(mCurrentTab);
    }

    private ArrayList<android.support.v4.app.Fragment> mFragments;
    private android.support.v4.app.FragmentManager mFragmentManager;

    private void showFragment(int position) {
        if (mFragments == null) {
            return;
        }
        android.support.v4.app.FragmentTransaction ft = mFragmentManager.beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                ft.show(mFragments.get(i));
            } else {
                ft.hide(mFragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabStyles();
        showFragment(currentTab);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    public void setTextSelectColor(int color) {
        mSelectColor = color;
        updateTabStyles();
    }

    public void setTextUnselectColor(int color) {
        mUnselectColor = color;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setTextColor(i == mCurrentTab ? mSelectColor : mUnselectColor);
            tv.setSelected(i == mCurrentTab);
        }
    }
}
