/*
 * Shows booking lists in three tabs with one BookShowListFragment per page, each told by its
 * "type" argument whether to list waiting, handled or done bookings. Tapping a tab moves the
 * pager. Changing the page moves the tab highlight and saves the position through
 * CustomerPersonalSP. The start page is the "index" extra, or the saved page when that extra is
 * absent.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.fragment.BookShowListFragment;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.common.utils.CustomerPersonalSP;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * Registered under two route paths, so either one opens this pager.
 */
@Route({"lianjiaatom://customer/bookshow/list", "lianjiaatom://bookshow/list"})
public class BookShowListPagerActivity extends PluginBaseActivity {


    private  TabsTitleBar mTabsTitleBar;
    private  ViewPager mViewPager;

    // index is passed straight to the pager as the start page; -1 is reserved for restoring the
    // saved page.
    public static void startActivity(Activity activity, int index) {
        Intent intent = new Intent(activity, BookShowListPagerActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_select_house_layout);
        mTabsTitleBar = (TabsTitleBar) findViewById(R.id.title_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The layout's button area is not used on this screen, so it is hidden.
        findViewById(R.id.button_layout).setVisibility(View.GONE);
        mTabsTitleBar.setTabsTitle(new String[]{getString(R.string.cu_bookshow_waiting),
                getString(R.string.cu_bookshow_handled), getString(R.string.cu_bookshow_done)});
        // The right icon opens a help page in the common web view, titled with cu_help.
        mTabsTitleBar.setRightView(R.drawable.cu_icon_help, null);
        mTabsTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(BookShowListPagerActivity.this,
                        "http://static.mobile.company.example/page/link/bookshow/bookshow.html",
                getString(R.string.cu_help));
            }
        });

        // The same class appears three times; the pages differ only by the type put into their
        // arguments.
        final Class[] fragmentClasses = new Class[]{BookShowListFragment.class, BookShowListFragment.class, BookShowListFragment.class};
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when it holds no fragment for the position
                // yet, so the arguments are set once on a fresh instance.
                Fragment fragment = Fragment.instantiate(BookShowListPagerActivity.this, fragmentClasses[position].getName());
                Bundle bundle = new Bundle();
                switch (position) {
                    case 0:
                        bundle.putInt("type", BookShowDetailVo.ACTION_WAITING);
                        break;
                    case 1:
                        bundle.putInt("type", BookShowDetailVo.ACTION_HANDLE);
                        break;
                    // Every position past 1 gets BookShowDetailVo.ACTION_DONE.
                    default:
                        bundle.putInt("type", BookShowDetailVo.ACTION_DONE);
                        break;
                }
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragmentClasses.length;
            }
        });


        mTabsTitleBar.setOnSelectChangedListener(new TabsTitleBar.OnSelectChangedListener() {
            @Override
            public void onItemSelected(int position, View itemView) {
                mViewPager.setCurrentItem(position);
            }
        });
        // Keeps the tab bar in step when the user swipes, and saves the page so a later launch
        // without index reopens it.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabsTitleBar.setSelectPosition(position);
                CustomerPersonalSP.saveBookShowPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A missing extra gives -1, which restores the saved page. Example:
        // startActivity(activity, 1) opens the handled tab directly.
        int index = getIntent().getIntExtra("index", -1);
        if (index == -1) {
           mViewPager.setCurrentItem(CustomerPersonalSP.getBookShowPage());
        } else {
            mViewPager.setCurrentItem(index);
        }
    }
}
