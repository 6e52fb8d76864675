/*
 * Builds a customer screen whose tabs come from the key list returned by
 * CustomerBusUtil.getCustomerTabConfig, which TabConfig wraps. initView maps the configured keys
 * to display titles, then a ViewPager adapter picks a child fragment for each position by
 * comparing its title with three string resources. Tab taps and page swipes keep the title bar and
 * pager in step, and each change posts a PageIdChangeEvent. A MainActivityDispatchEvent can jump
 * to a tab named by "sub_tab". The left button opens a search seeded with the list fragment's
 * filters, and the right button starts an add-customer flow chosen by the same key list. The
 * fragment registers on the plugin event bus in onCreateView and unregisters in onDestroyView.
 */
package com.cydetec.link.customer.detail.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.bus.FragmentRouterUtil;
import com.cydetec.alliance.common.util.CrashUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.fragment.CustomerBusinessFragment;
import com.cydetec.link.customer.common.CustomerDigStaticsManager;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.plugin.alliance.event.MainActivityDispatchEvent;
import com.cydetec.plugin.alliance.event.PageIdChangeEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 客源列表 页
public class AllCustomerFragment extends PluginBaseFragment implements TabsTitleBar.OnSelectChangedListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

	/**
	 * Keys looked up in the tab config. If any one is present, the right title-bar button is
	 * enabled, and they also decide which add-customer flow it starts.
	 */
	public static final String ADD_CUSTOMER = "SECONDHAND_CUSTOMER_ADD";
    public static final String ADD_CUSTOMER_NEWHOUSE = "NEWHOUSE_CUSTOMER_ADD";
    public static final String ADD_CUSTOMER_XINXUAN = "XINXUAN_CUSTOMER_ADD";

    /**
     * Values sent as "delType" to the search pages. DEL_TYPE_BUY is picked when
     * ManagerPredictor.hasBuy() is true, otherwise DEL_TYPE_RENT.
     */
    public static final String DEL_TYPE_BUY = "1";
    public static final String DEL_TYPE_RENT = "2";

    public static final String TAB_LIST_CUSTOMER = "SECONDHAND_CUSTOMER";
    //新房客源tab
    public static final String TAB_LIST_NEWHOUSE = "NEWHOUSE_CUSTOMER";

    /**
     * Used as the Bundle key for the new-house list fragment's argument. Its value there is either
     * this same string or TAB_LIST_NEWHOUSE_BIZCIRCLE.
     */
    public static final String KEY_NEWHOUSE_BIZCIRCLE = "NEWHOUSE_CUSTOMER";

    //新房客源筛选
    public static final String TAB_LIST_NEWHOUSE_BIZCIRCLE = "NEWHOUSE_CUSTOMER_BIZCIRCLE";
    //欣喧客源tab
    public static final String TAB_LIST_XINXUAN = "XINXUAN_CUSTOMER";
    //欣喧客源筛选
    public static final String TAB_LIST_XINXUAN_BIZCIRCLE = "XINXUAN_CUSTOMER_BIZCIRCLE";

    //商机tab
    public static final String TAB_BUSINESS = "SECONDHAND_BUSINESS";
    //新房平台预约管理
    public static final String TAB_BUSINESS_NEWHOUSE = "NEWHOUSE_BUSINESS";
    //新房平台预约管理，带筛选
    public static final String TAB_BUSINESS_NEWHOUSE_MANAGER = "NEWHOUSE_BUSINESS_BIZCIRCLE";
    //欣喧商机tab
    public static final String TAB_BUSINESS_XINXUAN = "XINXUAN_BUSINESS";
    //欣喧商机，带筛选
    public static final String TAB_BUSINESS_XINXUAN_MANAGER = "XINXUAN_BUSINESS_BIZCIRCLE";
    //线索
    public static final String ENTRY_CLUE = "SHOW_CLUE_ENTRY";

    private TabsTitleBar mTabsTitleBar;
    private ViewPager mViewPager;

    /**
     * Tab titles in display order; a position indexes both the title bar and the pager. One title
     * can appear twice, for example when TAB_LIST_NEWHOUSE and TAB_LIST_XINXUAN are both
     * configured, and indexOf lookups then return the first.
     */
    private List<String> mTabTitles;

    /**
     * Stays null until the second-hand list page is created or restored. It feeds the search
     * filters and the forwarded activity results.
     */
    private CustomerListFragment mCustomerListFragment;
    private TabConfig mTabConfig;

    /**
     * Analytics page id of the last page identified. onHiddenChanged re-posts it as it stands,
     * which is null if no page has been identified yet.
     */
    private String mPageId;
    /**
     * Limits the PageIdChangeEvent in getItem to the first fragment the adapter creates. Later
     * changes are posted from onItemSelected.
     */
    private boolean mInitialed = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getPluginLayoutInflater().inflate(R.layout.all_customer_layout, container, false);
        // Registers before the view is built so reload events can arrive; onDestroyView removes
        // it.
        PluginEventBusUtil.register(this);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTabsTitleBar = view.findViewById(R.id.title_bar);
        mViewPager = view.findViewById(R.id.viewpager);
        // The config is read once per view creation, and every hasTab check below queries this
        // same list.
        mTabConfig = new TabConfig();
        mTabTitles = new ArrayList<>();

        //客源
        if (mTabConfig.hasTab(TAB_LIST_CUSTOMER)) {
            mTabTitles.add(tabUrl2Title(TAB_LIST_CUSTOMER));
        }
        //新房客源
        if (mTabConfig.hasTab(TAB_LIST_NEWHOUSE)) {
            mTabTitles.add(tabUrl2Title(TAB_LIST_NEWHOUSE));
        }

        //新房客源筛选，       优先级 TAB_LIST_NEWHOUSE > TAB_LIST_NEWHOUSE_BIZCIRCLE
        if (!mTabConfig.hasTab(TAB_LIST_NEWHOUSE) && mTabConfig.hasTab(TAB_LIST_NEWHOUSE_BIZCIRCLE)) {
            mTabTitles.add(tabUrl2Title(TAB_LIST_NEWHOUSE_BIZCIRCLE));
        }

        //欣喧客源
        if (mTabConfig.hasTab(TAB_LIST_XINXUAN)) {
            mTabTitles.add(tabUrl2Title(TAB_LIST_XINXUAN));
        }

        //欣喧客源筛选
        if (mTabConfig.hasTab(TAB_LIST_XINXUAN_BIZCIRCLE)) {
            mTabTitles.add(tabUrl2Title(TAB_LIST_XINXUAN_BIZCIRCLE));
        }

        // Any of the three business keys yields a single business title.
        // TAB_BUSINESS_NEWHOUSE_MANAGER below can add a second title with the same text.
        if (mTabConfig.hasTab(TAB_BUSINESS) ||
                mTabConfig.hasTab(TAB_BUSINESS_NEWHOUSE) ||
                mTabConfig.hasTab(TAB_BUSINESS_XINXUAN)) {
            mTabTitles.add(tabUrl2Title(TAB_BUSINESS));
        }

        // 新房平台预约筛选
        if (mTabConfig.hasTab(TAB_BUSINESS_NEWHOUSE_MANAGER)) {
            mTabTitles.add(tabUrl2Title(TAB_BUSINESS_NEWHOUSE_MANAGER));
        }

        String[] tabs = mTabTitles.toArray(new String[mTabTitles.size()]);
        mTabsTitleBar.setTabsTitle(tabs);

        // Without any add key, no click listener is set and the right view is reset through
        // setRightView(0, null).
        if (mTabConfig.hasTab(ADD_CUSTOMER) || mTabConfig.hasTab(ADD_CUSTOMER_NEWHOUSE) || mTabConfig.hasTab(ADD_CUSTOMER_XINXUAN)) {
            mTabsTitleBar.setOnRightClickListener(this);
        } else {
            mTabsTitleBar.setRightView(0, null);
        }

        // Uses the child fragment manager, so the pages belong to this fragment's lifecycle.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                int type = 0;
                // The page type is decided by the title text rather than the config key. A
                // duplicated title therefore builds the same kind of fragment again.
                if (TextUtils.equals(mTabTitles.get(position), getPluginContext().getString(R.string.cu_secondhand))) { // 二手房客源
                    fragment = Fragment.instantiate(getPluginContext(), CustomerListFragment.class.getName());
                    mCustomerListFragment = (CustomerListFragment) fragment;
                    // type only labels the branch in the error message: 1 second-hand, 2
                    // new-house, 31 new-house manager, 32 business, and 0 for the Xinxuan manager
                    // or an unmatched title.
                    type = type + 1;
                    mPageId = "ershouke/liebiao";
                } else if (TextUtils.equals(mTabTitles.get(position), getPluginContext().getString(R.string.cu_newhouse))) { // 新房客源
                    // Both factories are fed by getActivity() and can return null, which is
                    // checked below.
                    if (ManagerPredictor.hasXinxuan()) {
                        fragment = FragmentRouterUtil.createXinxuanCustomerListFragment(getActivity());
                    } else {
                        fragment = FragmentRouterUtil.createNewHouseCustomerListFragment(getActivity());
                    }
                    if (fragment != null) {
                        String arg = KEY_NEWHOUSE_BIZCIRCLE;
                        // Example: a config holding only TAB_LIST_XINXUAN_BIZCIRCLE has neither
                        // TAB_LIST_NEWHOUSE nor TAB_LIST_XINXUAN, so the fragment receives
                        // TAB_LIST_NEWHOUSE_BIZCIRCLE.
                        if (!mTabConfig.hasTab(TAB_LIST_NEWHOUSE) && !mTabConfig.hasTab(TAB_LIST_XINXUAN)) {
                            arg = TAB_LIST_NEWHOUSE_BIZCIRCLE;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_NEWHOUSE_BIZCIRCLE, arg);
                        fragment.setArguments(bundle);
                        mPageId = "xinfangke/liebiao";
                    }
                    type = type + 2;
                } else if (TextUtils.equals(mTabTitles.get(position), getPluginContext().getString(R.string.cu_business))) {//商机
                    // The new-house manager takes precedence over the Xinxuan manager. The plain
                    // business fragment receives the whole tab key list.
                    if (mTabConfig.hasTab(TAB_BUSINESS_NEWHOUSE_MANAGER)) {//筛选
                        fragment = FragmentRouterUtil.createNewHouseOpportunityManagerFragment(getActivity());
                        type = type + 31;
                    } else if (mTabConfig.hasTab(TAB_BUSINESS_XINXUAN_MANAGER)) {//筛选
                        fragment = FragmentRouterUtil.createXinxuanManagerFragment(getActivity());
                    } else {
                        fragment = CustomerBusinessFragment.newInstance(getPluginContext(), (ArrayList<String>) mTabConfig.mTabMenu);
                        type = type + 32;
                    }
                    mPageId = "shangji/liebiao";
                }
                // Only the first getItem call posts, whichever position the pager happens to
                // create first.
                if (!TextUtils.isEmpty(mPageId) && !mInitialed) {
                    PluginEventBusUtil.post(new PageIdChangeEvent(mPageId));
                    mInitialed = true;
                }
                // Reports the position and tag when no branch produced a fragment, for example a
                // new-house page with tag 2 whose factory returned null. The null is still
                // returned afterwards.
                if (fragment == null) {
                    CrashUtil.throwException("当前方法报错，详见堆栈，position = " + position + ", tag = " + type);
                }
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The super call reuses a fragment already held by the manager, such as one
                // restored after recreation, without calling getItem. This override captures the
                // list fragment in that case too.
                Object item = super.instantiateItem(container, position);
                if (item instanceof CustomerListFragment) {
                    mCustomerListFragment = (CustomerListFragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return mTabTitles.size();
            }
        });

        mTabsTitleBar.setOnSelectChangedListener(this);
        mTabsTitleBar.setOnLeftClickListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Maps a config key to one of three titles. An unknown key returns null, which reload then
     * finds absent from mTabTitles.
     */
    private String tabUrl2Title(String url) {
        switch (url) {
            case TAB_LIST_CUSTOMER:
                return getPluginContext().getString(R.string.cu_secondhand);

            case TAB_LIST_NEWHOUSE:
            case TAB_LIST_NEWHOUSE_BIZCIRCLE:
            case TAB_LIST_XINXUAN:
            case TAB_LIST_XINXUAN_BIZCIRCLE:
                return getPluginContext().getString(R.string.cu_newhouse);

            case TAB_BUSINESS:
            case TAB_BUSINESS_NEWHOUSE:// 新房预约
            case TAB_BUSINESS_NEWHOUSE_MANAGER: //新房平台预约，带筛选
            case TAB_BUSINESS_XINXUAN:
            case TAB_BUSINESS_XINXUAN_MANAGER:
                    return getPluginContext().getString(R.string.cu_business);
        }

        return null;
    }

    @Override
    public void onClick(View view) {
        // A result of 1 from the analytics bridge ends the click handling here.
        if(1 == AnalyticsEventsBridge.onViewClick(view,this)){
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.left) {

            // 跳转至店长搜索页面
            if (CommonMethodRouterUtil.isManager()) {
                Map<String, String> filterMap = null;
                // The manager search takes the list fragment's current filters. When there is no
                // list page, or it has no filters, it falls back to a new map holding only a
                // default delType.
                if (mCustomerListFragment != null) {
                    filterMap = mCustomerListFragment.getFilterParams();
                }
                if (filterMap == null) {
                    filterMap = new HashMap<>();
                    String type = ManagerPredictor.hasBuy() ? DEL_TYPE_BUY : DEL_TYPE_RENT;
                    filterMap.put("delType", type);
                }
                // The raw cast requires the filter map to be a HashMap at runtime.
                CustomerBusUtil.startBrokerManagerSearchActivity(getContext(), (HashMap)filterMap);
            } else {
                // 跳转至搜索页面
                String delType = null;
                // For non-managers only delType is carried over, falling back to the buy or rent
                // default when absent.
                if (mCustomerListFragment != null) {
                    Map<String, String> filterMap = mCustomerListFragment.getFilterParams();
                    delType = filterMap.get("delType");
                }
                if (delType == null) {
                    delType = ManagerPredictor.hasBuy() ? DEL_TYPE_BUY : DEL_TYPE_RENT;
                }
                CustomerBusUtil.startCustomerSearchActivity(getContext(), delType);
            }
        } else if (viewId == R.id.right) {
            // Without the second-hand add key, the new-house or Xinxuan add flow starts directly
            // with no popup.
            if (!mTabConfig.hasTab(ADD_CUSTOMER)) {
                startNewHouseAddCustomer();
            } else {
                // 显示添加客源的弹窗
                showAddHousePopupWindow();
            }
        }
    }

    private void showAddHousePopupWindow() {
        // Popup height is the screen height minus the title bar's bottom edge: a 1920 px screen
        // with the bar ending at 200 px gives 1720 px, filling the area below the bar when shown
        // as a drop-down.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        if (mTabsTitleBar.getGlobalVisibleRect(rect)) {
            screenHeight -= rect.bottom;
        }
        View layout = getPluginLayoutInflater().inflate(R.layout.add_customer_choose_dialog, null);
        // The new-house row is shown only when a new-house or Xinxuan add key is configured.
        if(!mTabConfig.hasTab(ADD_CUSTOMER_NEWHOUSE) && !mTabConfig.hasTab(ADD_CUSTOMER_XINXUAN)) {
            layout.findViewById(R.id.ll_newhouse).setVisibility(View.GONE);
        } else {
            layout.findViewById(R.id.ll_newhouse).setVisibility(View.VISIBLE);
        }
        final PopupWindow popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT,
                screenHeight, true);
        // One listener serves the whole popup. Clicks on the background or the potential-customer
        // row match no branch and only dismiss it.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1 == AnalyticsEventsBridge.onViewClick(v,this)){
                    return;
                }
                int id = v.getId();
                if (id == R.id.add_effect_customer) {
                    CustomerDigStaticsManager.postToAddCutomer();
                    CustomerBusUtil.startAddCustomerActivity(getActivity(), "ershou_add_customer");
                } else if (id == R.id.add_newhouse_customer) {
                    startNewHouseAddCustomer();
                }
                popupWindow.dismiss();
            }
        };
        layout.setOnClickListener(listener);
        layout.findViewById(R.id.add_effect_customer).setOnClickListener(listener);
        layout.findViewById(R.id.add_potential_customer).setOnClickListener(listener);
        layout.findViewById(R.id.add_newhouse_customer).setOnClickListener(listener);
        // Together with the focusable flag passed to the constructor, touches outside the popup
        // also close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(mTabsTitleBar);
    }

    private void startNewHouseAddCustomer() {
        // The Xinxuan add flow wins when its key is present, otherwise the new-house flow runs.
        if(mTabConfig.hasTab(ADD_CUSTOMER_XINXUAN)) {
            CustomerBusUtil.startXinxuanAddCustomer(getActivity());
        } else {
            CustomerBusUtil.startNewHouseAddCustomer(getActivity());
        }
    }

    /**
     * Delivered on the main thread, so the pager can be moved directly. An event without paramMap
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(final MainActivityDispatchEvent event) {
        if (event.paramMap == null) {
            return;
        }

        // A missing or unknown "sub_tab" gives null, which matches no title. With duplicate titles
        // the first match is selected.
        String position = event.paramMap.get("sub_tab") == null ? null : tabUrl2Title(event.paramMap.get("sub_tab"));
        if (mTabTitles.contains(position)) {
            mViewPager.setCurrentItem(mTabTitles.indexOf(position));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swipes update the title bar; taps go the other way through onItemSelected.
     */
    @Override
    public void onPageSelected(int position) {
        mTabsTitleBar.setSelectPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemSelected(int position, View text) {
        mViewPager.setCurrentItem(position);
        // The bounds check protects the get below. If the title matches none of the three strings,
        // mPageId keeps its previous value and that value is posted again.
        if (getActivity() != null && position < mTabTitles.size()) {
            String title = mTabTitles.get(position);
            if (TextUtils.equals(title, UIUtils.getString(R.string.cu_secondhand))) { // 二手房客源
                mPageId = "ershouke/liebiao";
            } else if (TextUtils.equals(title, UIUtils.getString(R.string.cu_newhouse))) { //新房客源
                mPageId = "xinfangke/liebiao";
            } else if (TextUtils.equals(title, UIUtils.getString(R.string.cu_business))) {//商机
                mPageId = "shangji/liebiao";
            }
        }
        if (!TextUtils.isEmpty(mPageId)) {
            PluginEventBusUtil.post(new PageIdChangeEvent(mPageId));
        }
        if (mCustomerListFragment != null) {
            // indexOf gives -1 when there is no second-hand tab, so onTabMoved receives false for
            // every position.
            int tabIndex = mTabTitles.indexOf(LibConfig.getResources().getString(R.string.cu_secondhand));
            mCustomerListFragment.onTabMoved(tabIndex == position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so events stop once the view is gone.
        PluginEventBusUtil.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the second-hand list page receives activity results; other pages get none from
        // here.
        if (mCustomerListFragment != null && !mCustomerListFragment.isDetached()) {
            mCustomerListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-announces the current page id each time the fragment becomes visible again.
            PluginEventBusUtil.post(new PageIdChangeEvent(mPageId));
        }
    }

    /**
     * Holds the configured keys for the fragment's lifetime.
     */
    public static class TabConfig {
        List<String> mTabMenu;

        public TabConfig() {
            mTabMenu = CustomerBusUtil.getCustomerTabConfig();
        }

        public boolean hasTab(String tabName) {
            // A null config counts as having no keys, which leaves the title list empty and the
            // pager with zero pages.
            return mTabMenu != null && mTabMenu.contains(tabName);
        }
    }
}
