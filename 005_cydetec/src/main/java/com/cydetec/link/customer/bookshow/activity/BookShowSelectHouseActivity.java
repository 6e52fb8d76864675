/*
 * Lets the user build a list of selected houses across one or two tabbed pages and returns that
 * list to the caller. The caller passes an id, a delType and an initial selection; the delType and
 * ManagerPredictor.hasHostingRentHouse() decide the tab titles, the page count and which fragment
 * each page gets. Selection changes arrive as HouseSelectVoEvent through the plugin event bus and
 * are applied to mHouseSelectList, which fragments can also read through getSelectList. The event
 * bus is registered in onCreate and unregistered in onDestroy.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.alliance.common.event.HouseSelectVoEvent;
import com.cydetec.alliance.common.model.house.HouseSelectListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.util.CrashUtil;
import com.cydetec.alliance.common.util.ManagerPredictor;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.BottomBtnsLayout;
import com.cydetec.alliance.common.view.titlebar.TabsTitleBar;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.HouseSelectAdapter;
import com.cydetec.link.customer.bookshow.fragment.RecommendHouseListFragment;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.common.utils.IdUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 约看 - 选择房源
 *
 */
public class BookShowSelectHouseActivity extends PluginBaseActivity implements HouseSelectAdapter.Callback {

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    /**
     * Request code used both for the search screen and for the selected-houses editor;
     * onActivityResult handles both through this one value.
     */
    public static final int REQUEST_SEARCH = 6635;

    private TabsTitleBar mTabsTitleBar;
    private ViewPager mViewPager;
    private BottomBtnsLayout mBtnsLayout;
    private Fragment mFragment;
    /**
     * Selection shared by every page, matched by houseID. It is returned to the caller under
     * "data".
     */
    private ArrayList<HouseSourceListVo> mHouseSelectList;
    /**
     * Generated at runtime so that onItemSelect can find the count button again and refresh its
     * label.
     */
    @IdRes
    int mCommitBtnID;

    /**
     * Read from the "type" extra, defaulting to 1. With 1, page 0 shows the recommend fragment and
     * page 1 the all-house fragment. With 2, page 0 shows the all-house fragment of type 2, plus a
     * type-6 page when isRentHosting() holds.
     */
    private int mDelType;
    /**
     * Becomes 6 only when tab 1 is chosen in the rent-hosting case; otherwise it equals mDelType.
     * The search screen receives it so its results match the visible tab.
     */
    private int mCurDelType; // 当前展示的delType

    /**
     * Both overloads put the same "id", "type" and "data" extras. This one delivers the result to
     * the activity, the other to the fragment.
     */
    public static void startActivityForResult(Activity activity, String id, int delType, ArrayList<HouseSourceListVo> houses, int requestCode) {
        Intent intent = new Intent(activity, BookShowSelectHouseActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", delType);
        intent.putExtra("data", houses);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(PluginBaseFragment fragment, String id, int delType, ArrayList<HouseSourceListVo> houses, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), BookShowSelectHouseActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", delType);
        intent.putExtra("data", houses);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_bookshow_select_house_layout);
        // Views must be looked up first, because initTabTitle and the listeners below dereference
        // them.
        initSelfView();
        PluginEventBusUtil.register(this);
        mDelType = getIntent().getIntExtra("type", 1);
        // A missing extra becomes an empty list, so size(), add() and the count label never see
        // null.
        mHouseSelectList = (ArrayList<HouseSourceListVo>) getIntent().getSerializableExtra("data");
        if (mHouseSelectList == null) {
            mHouseSelectList = new ArrayList<>();
        }
        initTabTitle();

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A delType other than 1 or 2 leaves mFragment unchanged. On the first call it is
                // still null, so the crash report below fires.
                if (0 == position) {
                    if (mDelType == 1) {
                        mFragment = createRecommendHouseFragment();
                    } else if (mDelType == 2) {
                        mFragment = createAllHouseFragment(mDelType);
                    }
                    mCurDelType = mDelType;
                } else {
                    // For example, delType 1 gives an all-house page of type 1, and delType 2 with
                    // hosting houses gives type 6.
                    mFragment = createAllHouseFragment(isRentHosting() ? 6 : mDelType);
                }

                if (mFragment == null) {
                    CrashUtil.throwException("当前方法报错，详见堆栈，position = " + position + "， mDelType = " + mDelType);
                }

                // mFragment ends up holding the last fragment the pager created, and
                // onActivityResult forwards results to it.
                return mFragment;
            }

            @Override
            public int getCount() {
                // For example, delType 1 gives 2 pages, delType 2 without hosting houses gives 1,
                // and delType 2 with hosting houses gives 2.
                return mDelType == 1 || isRentHosting() ? 2 : 1;
            }
        });

        mTabsTitleBar.setOnSelectChangedListener(new TabsTitleBar.OnSelectChangedListener() {
            @Override
            public void onItemSelected(final int position, final View view) {
                mViewPager.setCurrentItem(position);

                // 推荐-全部房源 ,全部房源-代管房源
                if (position == 1 && isRentHosting()) {
                    mCurDelType = 6;
                } else {
                    mCurDelType = mDelType;
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step when the user swipes instead of tapping a tab.
                mTabsTitleBar.setSelectPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Confirm returns the current selection as it stands.
        mBtnsLayout.addRightBtn(R.string.cu_confirm_commit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the analytics bridge returns 1, the click is consumed and nothing else runs.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;
                commit();
            }
        });
        mCommitBtnID = IdUtil.generateViewId();
        // The label shows the count, for example 3 selected houses. onItemSelect rewrites it after
        // each change.
        mBtnsLayout.addRightBtn(getResources().getString(R.string.cu_select_num_houses, mHouseSelectList.size()), mCommitBtnID, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                    return;

                // An empty selection only shows a hint; the editor is not opened.
                if (CollectionUtil.isEmpty(mHouseSelectList)) {
                    ToastUtilWrapper.toast(R.string.cu_bookshow_no_house_hint);
                    return;
                }
                ArrayList<HouseSelectListVo> houseSelectList = HouseSelectListVo.mapHouseSourceList(mHouseSelectList, true);
                CustomerBusUtil.startSelectedEditorActivity(BookShowSelectHouseActivity.this, houseSelectList, REQUEST_SEARCH);
            }
        });
    }

    // 初始化标题tab
    private void initTabTitle() {
        String[] tabsTitle;
        // The delType 2 branch uses the same hasHostingRentHouse() check as isRentHosting(), so
        // the title count matches getCount(). Any other value gets the same titles as 1.
        switch (mDelType) {
            case 1:
                tabsTitle = new String[]{getString(R.string.cu_recommend_house),
                        getString(R.string.cu_all_house)};
                break;
            case 2:
                if (ManagerPredictor.hasHostingRentHouse()) {
                    tabsTitle = new String[]{getString(R.string.cu_rent_house),
                            getString(R.string.cu_hosting_house)};
                    break;
                } else {
                    tabsTitle = new String[]{getString(R.string.cu_rent_house)};
                    break;
                }
            default:
                tabsTitle = new String[]{getString(R.string.cu_recommend_house),
                        getString(R.string.cu_all_house)};
                break;
        }
        mTabsTitleBar.setTabsTitle(tabsTitle);

        mTabsTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;

                ArrayList<HouseSelectListVo> houseSelectList = HouseSelectListVo.mapHouseSourceList(mHouseSelectList, true);
                // mCurDelType, not mDelType, is sent, so searching from the hosting tab uses type
                // 6.
                CustomerBusUtil.startSelectSearchActivity(BookShowSelectHouseActivity.this, mCurDelType, houseSelectList, REQUEST_SEARCH);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from search or the editor with no Intent finishes with the list kept by the
        // event bus. An OK result that carries data does nothing. Every other request is forwarded
        // to the current fragment only if it is attached.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK) {
            if (data == null)
                commit();// 确保选中的房源数据以EventBus为准
        } else {
            if (mFragment != null && mFragment.isAdded()) {
                mFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void commit() {
        Intent intent = new Intent();
        // The result uses the same "data" key the caller used for the initial selection.
        intent.putExtra("data", mHouseSelectList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private Fragment createRecommendHouseFragment() {
        return RecommendHouseListFragment.initFragment(this, getIntent().getStringExtra("id"));
    }

    private Fragment createAllHouseFragment(int delType) {
        return CustomerBusUtil.getHouseSelectGroupedFragment(this,
                5, delType, HouseSelectListVo.mapHouseSourceList(mHouseSelectList, true));
    }

    @Override
    public List<HouseSourceListVo> getSelectList() {
        // Returns the live list that the event handler mutates.
        return mHouseSelectList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemSelect(HouseSelectVoEvent houseSelectVoEvent) {
        HouseSourceListVo houseSourceListVo = houseSelectVoEvent.getItem();
        if (!houseSelectVoEvent.isChecked()) {
            if (findHouse(mHouseSelectList, houseSourceListVo) == null) {
                mHouseSelectList.add(houseSourceListVo);
            }
        } else {
            HouseSourceListVo houseSelectVo = findHouse(mHouseSelectList, houseSourceListVo);
            mHouseSelectList.remove(houseSelectVo);
        }
        // 更新已选房源数量按钮
        TextView textView = (TextView) mBtnsLayout.findViewById(mCommitBtnID);
        // Runs after every event, so the count label always reflects the list size, for example 2
        // after adding a second house.
        textView.setText(getResources().getString(R.string.cu_select_num_houses, mHouseSelectList.size()));
    }

    /**
     * Linear scan returning the first entry with an equal houseID. TextUtils.equals treats two
     * null ids as equal.
     */
    private static HouseSourceListVo findHouse(List<HouseSourceListVo> selects, HouseSourceListVo target) {
        if (CollectionUtil.isEmpty(selects)) {
            return null;
        }
        for (HouseSourceListVo select : selects) {
            if (TextUtils.equals(select.houseID, target.houseID)) {
                return select;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // selection events.
        PluginEventBusUtil.unregister(this);
    }

    private void initSelfView() {
        mTabsTitleBar = (TabsTitleBar) findViewById(R.id.title_bar);
        mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        mBtnsLayout = (BottomBtnsLayout) findViewById(R.id.button_layout);
    }

    private boolean isRentHosting(){
        // True only for delType 2 when hosting rent houses exist. It adds the second page, gives
        // that page type 6 and switches mCurDelType to 6 on that tab.
        return (mDelType == 2 && ManagerPredictor.hasHostingRentHouse());
    }
}
