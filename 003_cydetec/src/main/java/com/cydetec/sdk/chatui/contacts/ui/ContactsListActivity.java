/*
 * Hosts the contacts home screen as a ViewPager of ContactsListFragment pages under a title tab
 * bar. If no login is found, onCreate shows a toast and closes the screen. Otherwise it wires the
 * title buttons, initData creates one fragment per tab title, and initView connects the tabs and
 * the pager. The two are kept in step both ways: a selected page switches the tab, and a tab click
 * moves the pager.
 */
package com.cydetec.sdk.chatui.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydetec.common.log.Logg;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.base.ChatUiBaseActivity;
import com.cydetec.sdk.chatui.contacts.search.TotalSearchActivity;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.ToastUtil;
import com.cydetec.sdk.chatui.view.MyViewPager;
import com.cydetec.sdk.chatui.view.TitleTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录主页面
 */
@Route("lianjiaim://im/chatui/contactList")
public class ContactsListActivity extends ChatUiBaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, TitleTabLayout.TitleTabCallBack {

    private ViewPager mViewPager;
    private TitleTabLayout mTitileTab;
    private ContactsViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;
    private String[] mTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatui_activity_contacts_list);
        // The check follows setContentView but comes before any view wiring. The return keeps the
        // rest of onCreate from running on a finishing activity.
        if (!ChatUiSdk.isLogin()) {
            Logg.w(TAG, "force finish ContactsListActivity because cannot find login info");
            ToastUtil.toast(this, R.string.chatui_toast_no_login);
            finish();
            return;
        }
        // The centre title is hidden, and the tab bar in the title area is shown.
        findView(R.id.base_title_center_container).setVisibility(View.GONE);
        findView(R.id.base_title_action_back).setOnClickListener(this);
        findView(R.id.chatui_btn_contacts_search_contacts).setOnClickListener(this);
        mViewPager = (MyViewPager) findViewById(R.id.vp_contact);
        mTitileTab = (TitleTabLayout) findView(R.id.base_title_tabs);
        mTitileTab.setVisibility(View.VISIBLE);
        initData();
        initView();
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.base_title_action_back) {
            finish();
        } else if (id == R.id.chatui_btn_contacts_search_contacts) {
            Intent intent = new Intent(this, TotalSearchActivity.class);
            startActivity(intent);
        }
    }

    private void initData() {
        mTitles = getResources().getStringArray(R.array.chatui_activity_contacts_list_tab);
        mFragments = new ArrayList<>();
        // The page count follows the string array. Each title gets one fragment whose argument
        // under TAG_FLAG_FRAGMENT is its index, so the second title gets flag 1. Adding at index i
        // is an append, because the list holds i entries at that point.
        for (int i = 0, len = mTitles.length; i < len; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt(ContactsListActivity.TAG_FLAG_FRAGMENT, i);
            ContactsListFragment frg = new ContactsListFragment();
            frg.setArguments(bundle);
            mFragments.add(i, frg);
        }
    }

    private void initView() {
        mTitileTab.setTabTitles(mTitles);
        mTitileTab.setTitleTabCallBack(this);
        mViewPagerAdapter = new ContactsViewPagerAdapter(
                getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Up to five pages on each side of the current one are kept alive, so switching between
        // nearby tabs does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(this);
        // The screen opens on page 0.
        mTitileTab.switchToTab(FLAG_CONTRACTS);//默认通讯录页面
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // A swipe moves the tab highlight to the same index.
        mTitileTab.switchToTab(arg0);
    }

    @Override
    public void onTabClick(int i) {
        // A tab click moves the pager. Tab and page indexes match because both come from mTitles.
        mViewPager.setCurrentItem(i);
    }

    /**
     * The argument key under which each ContactsListFragment gets its page index. The FLAG_ values
     * below are page indexes.
     */
    public static final String TAG_FLAG_FRAGMENT = "flag";
    public static final int FLAG_CONTRACTS = 0;
    public static final int FLAG_SUBSCRIPTION = 1;
    public static final int FLAG_CONV_GROUP = 2;
}
