/*
 * Shows house verification tasks as two swipeable list pages, pending and done, under a tab strip.
 * Each page is a HouseVerifyTruthFragment created with its state code. The activity is registered
 * on the plugin event bus from onCreate to onDestroy, so a pending page's TabUpdateEvent can set a
 * count badge on its tab. The title bar's right button opens a help web page.
 */
package com.cydetec.link.house.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.view.WhiteTabHost;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.verify.adapter.HouseVerifyTruthPagerAdapter;
import com.cydetec.link.house.verify.event.TabUpdateEvent;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Route("linkalliance://ershou/house/verifyTruth")
public class HouseVerifyTruthActivity extends PluginBaseActivity {

    /**
     * State codes given to each fragment as its argument. The fragment also sends them to the
     * server as taskStatus.
     */
    public static final int VERIFY_STATE_CHECK = 1;
    public static final int VERIFY_STATE_DONE = 2;
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, HouseVerifyTruthActivity.class));
    }

    /**
     * Assigned in initView. updateTabHost reads it to find the tab whose badge changes.
     */
    private WhiteTabHost mTabHost;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the views are built. It is undone in onDestroy.
        PluginEventBusUtil.register(this);
        setContentView(R.layout.house_source_verify_truth_activity_layout);
        initView();
    }

    private void initView() {
        HouseVerifyTruthFragment unCheck = HouseVerifyTruthFragment.newInstanceWithId(VERIFY_STATE_CHECK);
        HouseVerifyTruthFragment checked = HouseVerifyTruthFragment.newInstanceWithId(VERIFY_STATE_DONE);
        // List order sets tab order. The pending page must stay at index 0, because the fragment
        // always posts its count to tab 0.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(unCheck);
        fragmentList.add(checked);
        ViewPager pager = findViewById(R.id.hs_verify_truth_viewpager);
        pager.setAdapter(new HouseVerifyTruthPagerAdapter(getSupportFragmentManager(), fragmentList));
        mTabHost = findViewById(R.id.tab_host);
        // Tabs are built from the pager's adapter, so their number and order follow fragmentList.
        mTabHost.setupWithViewPager(pager);
        // On a tab click, index 0 posts one click statistic id and any other index posts the
        // second id.
        mTabHost.setPostDigEventListener(new WhiteTabHost.PostDigEventListener() {
            @Override
            public void postDigEvent(int index) {
                //真房源认证
                DigStatisticsManager.post(index == 0 ? "17670" : "17671", "AppClick", null);
            }
        });
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.hs_verify_truth_titlebar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed there, and no
                // statistic is posted and no help page opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                DigStatisticsManager.post("18456", "AppClick", null);
                NewCommonBusUtil.startCommonWebView(HouseVerifyTruthActivity.this, "http://verify-help.example/house/hVeriHelp", null);
            }
        });
    }

    @Subscribe
    public void updateTabHost(TabUpdateEvent event) {
        // event.index picks the tab. A count of 0 hides the indicator, so an earlier count does
        // not stay shown.
        View tabView = mTabHost.getTabHostChildView(event.index);
        // Each tab view is expected to hold a TextView with id super_indicator. The badge text is
        // set on that view.
        TextView indicator = (TextView) tabView.findViewById(R.id.super_indicator);
        indicator.setText(event.dispaly);
        indicator.setVisibility("0".equals(event.dispaly) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PluginEventBusUtil.unregister(this);
    }
}
