/*
 * Shows the share pool as a two-tab pager: the clue list first and the calls list second. The
 * screen opens through startActivity or the Route path. initView builds both fragments once, hands
 * them to a FragmentPagerAdapter and links the tab strip to the pager. Tab titles come from the
 * adapter's position switch, so they depend on the order of the page list.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.fragment.CallsSharePoolListFragment;
import com.cydetec.link.customer.business.fragment.ShareClueListFragment;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.annotations.PageId;

import java.util.ArrayList;
import java.util.List;

@PageId("shangji/gongxiangchiliebiao")
@Route("lianjiaatom://customer/sharePool")
public class CustomerSharePoolActivity extends PluginBaseActivity {

    /**
     * Plain launch with no extras; the screen needs no input.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CustomerSharePoolActivity.class);
        context.startActivity(intent);
    }

    private ViewPager mViewPager;

    private WhiteTabHost mTabStrip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_share_pool);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabStrip = (WhiteTabHost) findViewById(R.id.tab_strip);

        initView();

    }

    /**
     * Page order must match getPageTitle: index 0 is ShareClueListFragment, index 1 is
     * CallsSharePoolListFragment.
     */
    private void initView() {
        List<Fragment> pages = new ArrayList<>();
        pages.add(new ShareClueListFragment());
        pages.add(new CallsSharePoolListFragment());
        mViewPager.setAdapter(new SharePoolPagerAdapter(getSupportFragmentManager(), pages));

        // Linked after setAdapter, so the tab strip is tied to a pager that already has its pages.
        mTabStrip.setupWithViewPager(mViewPager);


    }

    /**
     * Static, so it holds no reference to the activity; it serves pages from the list handed in
     * and reports its size as the count.
     */
    private static class SharePoolPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> pages;

        SharePoolPagerAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 and 1 have fixed titles. Any other position falls through to the last
            // title, which the two-page list never reaches.
            switch (position) {
                case 0:
                    return UIUtils.getString(R.string.cu_customer_client);
                case 1:
                    return UIUtils.getString(R.string.cu_400);
            }
            return UIUtils.getString(R.string.cu_share_pool_ershou);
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
}
