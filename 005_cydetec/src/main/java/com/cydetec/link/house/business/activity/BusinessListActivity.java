/*
 * Hosts a filter tab fragment above a list fragment and passes filter changes to the list. Values
 * arriving through onConfigsChange are merged into requestParams, and the list fragment is asked
 * to reload with the merged map. A web URL is received through getHousesBusinessUrl and opened
 * from the title bar's right button. Both fragments are attached synchronously in initView before
 * initData creates requestParams.
 */
package com.cydetec.link.house.business.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.bus.NewCommonBusUtil;
import com.cydetec.alliance.common.dig.DigStatisticsManager;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.house.R;
import com.cydetec.link.house.business.fragment.BusinessListFragment;
import com.cydetec.link.house.business.fragment.BusinessSelectionTabGroupFragment;
import com.cydetec.link.house.business.listener.HouseBusinessUrlListener;
import com.cydetec.link.house.common.listener.HouseSelectionConfigListener;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

@Route({"lianjiaatom://house/business/list", "lianjiaatom://ershou/house/business/list"})
public class BusinessListActivity extends PluginBaseActivity implements HouseSelectionConfigListener, HouseBusinessUrlListener {
    // Holds the filter values gathered so far. onConfigsChange merges into this map, so keys
    // persist across calls until they are overwritten.
    private Map<String, String> requestParams;
    private BusinessListFragment listFragment;
    // Null until getHousesBusinessUrl supplies a value; the right button checks for this.
    private String mWebUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_business_list_activity);
        initView();
        initData();
    }

    private void initData() {
        requestParams = new HashMap<>();
    }

    private void initView() {
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.house_source_business_titlebar);

        BusinessSelectionTabGroupFragment selectionTab = new BusinessSelectionTabGroupFragment();
        // commitNow attaches the fragment synchronously, so it is in place before the next
        // transaction starts.
        getSupportFragmentManager()//
                .beginTransaction()//
                .replace(R.id.house_source_business_layout_search_tab_placeholder, selectionTab)//
                .commitNow();

        // Kept in a field so refreshList can reach it later.
        listFragment = new BusinessListFragment();
        getSupportFragmentManager()//
                .beginTransaction()//
                .replace(R.id.house_source_business_grouped_layout_placeholder, listFragment)//
                .commitNow();

        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                // The back button reports RESULT_CANCELED to the caller before closing.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                onClickTitleRight();
            }
        });
    }

    /**
     * HouseSelectionConfigListener 筛选条件回调
     */
    @Override
    public void onConfigsChange(Map<String, String> params) {
        // As a merge example, {a=1} followed by {b=2, a=3} leaves {a=3, b=2}. The whole merged map
        // is sent to the list, not only the new values.
        requestParams.putAll(params);
        refreshList();
    }

    private void refreshList() {
        // The refresh is skipped while the fragment is not added. A change arriving then only
        // updates requestParams and is sent with the next refresh.
        if (listFragment != null && listFragment.isAdded()) {
            listFragment.onRefreshActionWithSearchConfig(requestParams);
        }
    }

    private void onClickTitleRight() {
        // The statistics event is posted before the URL check, so it is sent even when only the
        // toast appears.
        DigStatisticsManager.post("11910", null);
        if (TextUtils.isEmpty(mWebUrl)) {
            ToastUtilWrapper.toast(UIUtils.getString(R.string.house_business_no_url));
        } else {
            NewCommonBusUtil.startCommonWebViewWithUrlAndTitle(this,mWebUrl,UIUtils.getString(R.string.house_function_explain));
        }
    }

    @Override
    public void getHousesBusinessUrl(String url) {
        // This only stores the URL; nothing opens until the right button is clicked.
        mWebUrl = url;
    }

    @Override
    public void initOnCompleted() {

    }

    @Override
    public void initOnError() {

    }
}
