/*
 * Shows a customer's favorite houses in two pager tabs. Both tabs are FavoriteHouseListFragment
 * for the customer ID from the intent, one built with NO_SHOW and one with ALL. A bottom bar
 * always has an add-more-houses button. When delType is 1 on the LINK channel it also gets a
 * book-showing button, and both buttons pass on the houses from the NO_SHOW tab. The activity
 * registers on the plugin event bus in onCreate and unregisters in onDestroy. A HouseSelectIdEvent
 * received in between adds the selected IDs as favorites and, on success, refreshes both tabs.
 */
package com.cydetec.link.customer.matchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.event.HouseSelectIdEvent;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.AddBookShowActivity;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.detail.model.CustomerInfoVo;
import com.cydetec.link.customer.matchhouse.fragment.FavoriteHouseListFragment;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class CustomerFavoriteHouseActivity extends PluginBaseActivity {
    private WhiteTabHost mTabStrip;
    private LinkTitleBar mTitleBar;
    private ViewPager mViewPager;
    /**
     * Tab 0, the NO_SHOW list; both bottom buttons take their house list from it.
     */
    private FavoriteHouseListFragment mWillSeeHouses;
    /**
     * Tab 1, the ALL list, refreshed together with tab 0 after a favorite is added.
     */
    private FavoriteHouseListFragment mAllHouses;
    private BottomBtnsLayout mBtnsLayout;

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Mode values passed to FavoriteHouseListFragment.newInstance; NO_SHOW is also the default
     * delType.
     */
    public static final int ALL = 0;
    public static final int NO_SHOW = 2;
    /**
     * delType from the "type" extra, NO_SHOW when absent; a value of 1 adds the booking button on
     * the LINK channel.
     */
    private int mDelType;

    /**
     * Writes the extras id, type, userId and name; initView and the handlers read them back, and
     * id is used by both tabs and both API calls.
     */
    public static void startActivity(Context context, String id, int delType, String userId, String name) {
        Intent intent = new Intent(context, CustomerFavoriteHouseActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", delType);
        intent.putExtra("userId", userId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cu_activity_share_pool);
        // Paired with unregister in onDestroy; while registered, onHouseSelectEvent receives
        // HouseSelectIdEvent on the main thread.
        PluginEventBusUtil.register(this);
        mViewPager = findViewById(R.id.viewpager);
        mTabStrip = findViewById(R.id.tab_strip);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitleText(getString(R.string.cu_favorite_list));
        mBtnsLayout = findViewById(R.id.button_layout);
        initView();
    }


    private void initView() {
        mDelType = getIntent().getIntExtra("type", CustomerFavoriteHouseActivity.NO_SHOW);
        List<Fragment> fragmentList = new ArrayList<>();

        mWillSeeHouses = FavoriteHouseListFragment.newInstance(getIntent().getStringExtra("id"), NO_SHOW);
        mAllHouses = FavoriteHouseListFragment.newInstance(getIntent().getStringExtra("id"), ALL);
        fragmentList.add(mWillSeeHouses);
        fragmentList.add(mAllHouses);
        // Tab order follows the list: position 0 is the NO_SHOW page and position 1 the ALL page,
        // matching getPageTitle.
        mViewPager.setAdapter(new FavoriteListPagerAdapter(getSupportFragmentManager(), fragmentList));
        mTabStrip.setMarginBetween(getResources().getDimensionPixelSize(R.dimen.dimen_50dp));
        mTabStrip.setupWithViewPager(mViewPager);
        mBtnsLayout.setVisibility(View.VISIBLE);
        // The pager's bottom margin is set to the same 50dp dimen, leaving room for the button bar
        // that was just made visible.
        ViewGroup.MarginLayoutParams vpLayoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
        vpLayoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_50dp));

        // LINK 渠道添加预约看房入口
        if (mDelType == 1 && PackageChannel.LINK.isCurrentChannel()) {
            mBtnsLayout.addRightBtn(R.string.cu_goto_book_show, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // With no userId extra, the uid and name are fetched first from
                    // getSimpleCustomerInfo using the id extra; with one, the intent extras are
                    // used directly.
                    if (TextUtils.isEmpty(getIntent().getStringExtra("userId"))) {
                        ServiceGenerator.createService(CustomerApi.class).getSimpleCustomerInfo(getIntent().getStringExtra("id"))
                                .enqueue(new LinkCallbackAdapter<Result<CustomerInfoVo>>(CustomerFavoriteHouseActivity.this) {
                                    @Override
                                    public void onResponse(Result<CustomerInfoVo> result, Response<?> response, Throwable throwable) {
                                        super.onResponse(result, response, throwable);
                                        // super.onResponse runs before dataCorrect is read; the
                                        // booking screen opens only for a correct result with
                                        // non-null data, so a failed fetch opens nothing.
                                        if (dataCorrect && result != null && result.data != null) {
                                            AddBookShowActivity.startActivityForResult(CustomerFavoriteHouseActivity.this, null, result.data.id, result.data.uid, result.data.name, mWillSeeHouses.getArrangeSeeHouses(), 0);
                                        }
                                    }
                                });
                    } else {
                        AddBookShowActivity.startActivityForResult(CustomerFavoriteHouseActivity.this, null, getIntent().getStringExtra("id"), getIntent().getStringExtra("userId"), getIntent().getStringExtra("name"), mWillSeeHouses.getArrangeSeeHouses(), 0);
                    }
                }
            });
        }
        // Always added; opens house selection with the NO_SHOW tab's houses and mDelType.
        mBtnsLayout.addRightBtn(R.string.cu_add_more_house, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                CustomerBusUtil.startHouseSelectActivity(CustomerFavoriteHouseActivity.this, mWillSeeHouses.getArrangeSeeHouses(), mDelType, 2);
            }
        });

    }

    /**
     * Serves the page list it was given; the list is kept by reference, not copied.
     */
    private static class FavoriteListPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        FavoriteListPagerAdapter(FragmentManager fm, List<Fragment> collections) {
            super(fm);
            this.pages = collections;
        }

        @Override
        public Fragment getItem(int position) {
            return this.pages.get(position);
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the never-shown title; every other position gets the "all" title.
            switch (position) {
                case 0:
                    return "没带看过";
                default:
                    return "全部";
            }
        }
    }

    /**
     * Sends the event's house ID string to addFavoriteHouse for this customer; on success both
     * tabs reload and a toast confirms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHouseSelectEvent(final HouseSelectIdEvent event) {
        final String strFavorite = event.getHouseIdStr();
        ServiceGenerator.createService(CustomerApi.class).addFavoriteHouse(strFavorite, null, getIntent().getStringExtra("id"))
                .enqueue(new LinkCallbackAdapter<Result>(CustomerFavoriteHouseActivity.this) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // The response can arrive after the activity is destroyed; returning then
                        // avoids refreshing the fragments or showing the toast.
                        if (isDestroyed()) {
                            return;
                        }
                        if (dataCorrect) {
                            mWillSeeHouses.onRefresh();
                            mAllHouses.onRefresh();
                            ToastUtilWrapper.toast(R.string.cu_favorite_add_success);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this no more HouseSelectIdEvent is delivered to the destroyed activity.
        PluginEventBusUtil.unregister(this);
    }

}
