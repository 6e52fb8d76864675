/*
 * Three-tab list screen for gold-panning chances (waiting to grab, history, and the user's own),
 * driven by TaojinLibraryPresenter as its presenter. BaseListActivity calls buildRequest for each
 * load, and buildRequest picks the presenter request from mCurrentTabIndex. The presenter answers
 * through the View callbacks and tags each result with the tab it was made for, so answers for a
 * tab the user has already left are dropped. Row events from the adapter lead to grab, contact,
 * add-customer and mark-invalid actions. A grab shows loading, then a success or failure dialog
 * that switches to the mine or history tab and allows grabbing again.
 */
package com.torneza.newlink.ui.shangji.taojin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.com.homelink.newlink.libbase.base.BaseListActivity;
import com.torneza.newlink.libbase.model.TextTabEntity;
import com.com.homelink.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.com.homelink.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.MyAlertDialog;
import com.torneza.newlink.libcore.config.CurrentAppConfig;
import com.torneza.newlink.libcore.util.ThemeHelper;
import com.torneza.newlink.ui.customer.invalid.MarkInvalidationActivity;
import com.torneza.newlink.ui.shangji.model.TaojinBean;
import com.torneza.newlink.ui.shangji.model.TaojinListBean;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.Map;

/**
 * 淘金列表
 */
@Route("lianjiaatom://newhouse/panning/waitgrablist")
public class TaojinLibraryActivity extends BaseListActivity<TaojinBean> implements OnTabSelectListener,
        TaojinLibraryContract.View, TaojinAdapter.OnItemEventListener {

    /**
     * Tab indexes, also passed to TaojinAdapter.setType; they match the order in which init adds
     * the three tab titles.
     */
    public static final int GRAB_TYPE_WAIT = 0;
    public static final int GRAB_TYPE_HISTORY = 1;
    public static final int GRAB_TYPE_MINE = 2;

    private TaojinLibraryPresenter mTaojinLibraryPresenter;

    @BindView(R.id.taojin_tab_layout)
    CommonTabLayout mTaojinTabLayout;

    @BindView(R.id.taojin_tab_layout_fl)
    FrameLayout mTaojinTabLayoutFl;

    @BindView(R.id.tab_layout_divider)
    View mTabLayoutDivider;

    /**
     * Index of the tab on screen; starts at 0, the waiting tab, and changes only in onTabSelect.
     */
    private int mCurrentTabIndex;
    /**
     * Set when the user switches back to the waiting tab, so the next buildRequest passes true to
     * the presenter and clears the adapter's holder data, then cleared.
     */
    private boolean mIsChangeTabRequest;

    /**
     * Set false by onGrabEvent and set back to true only when a grab result dialog closes.
     */
    private boolean mCanGrab = true; // 控制重复点击
    private TaojinAdapter mTaojinAdapter;
    /**
     * Main-thread handler for the delayed tab switch after a successful grab; onDestroy empties
     * its queue.
     */
    private final Handler mHandler = new Handler();


    @Override
    protected void setContentView() {
        setContentView(com.torneza.newlink.R.layout.activity_taojin_library_layout);
        setTitle(com.torneza.newlink.R.string.taojin_activity_title);
        ButterKnife.bind(this);
    }

    @Override
    protected BaseListPageAdapter<TaojinBean, ? extends RecyclerView.ViewHolder> getAdapter() {
        // Kept in a field because tab changes, countdown ticks and grab results all update the
        // adapter later.
        mTaojinAdapter = new TaojinAdapter();
        mTaojinAdapter.setType(GRAB_TYPE_WAIT);
        mTaojinAdapter.setOnEventListener(this);
        return mTaojinAdapter;
    }

    @Override
    protected void init() {
        // Created and attached here, detached in onDestroy.
        mTaojinLibraryPresenter = new TaojinLibraryPresenter();
        mTaojinLibraryPresenter.onAttach(this);
        mTaojinTabLayout.setOnTabSelectListener(this);
        ArrayList<CustomTabEntity> tabEntityArray = new ArrayList<>();
        tabEntityArray.add(new TextTabEntity(getString(com.torneza.newlink.R.string.taojing_loading_tab_default)));
        tabEntityArray.add(new TextTabEntity(getString(com.torneza.newlink.R.string.taojing_history_tab)));
        tabEntityArray.add(new TextTabEntity(getString(com.torneza.newlink.R.string.taojing_mine_tab)));
        mTaojinTabLayout.setTabData(tabEntityArray);

        // Adds a 10dp gap between list rows.
        getListDelegate().getRecyclerView().addItemDecoration(new ListItemDecoration.Builder().space(DensityUtil.dip2px(mContext, 10)).build());

        // 主题场景处理
        if (ThemeHelper.getCurrentAppTheme() == com.torneza.newlink.R.style.AppTheme_Link) {
            mTaojinTabLayoutFl.setBackgroundColor(mContext.getResources().getColor(com.torneza.newlink.R.color.bg_title));
            mTabLayoutDivider.setVisibility(View.GONE);
        } else {
            mTaojinTabLayoutFl.setBackgroundColor(mContext.getResources().getColor(com.torneza.newlink.R.color.white));
            mTabLayoutDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // History and mine tabs reload whenever the screen comes back to the front, for example
        // after MarkInvalidationActivity closes.
        if (mCurrentTabIndex != 0) { //等待抢拍,会自动刷新
            getListDelegate().loadingRefresh();
        }

    }

    @Override
    public void buildRequest() {
        // Tab 0 asks for the waiting list without paging arguments; tabs 1 and 2 page with
        // getPageSize and getOffset.
        if (mCurrentTabIndex == 0) {
            if (mIsChangeTabRequest) {
                mIsChangeTabRequest = false;
                mTaojinLibraryPresenter.requestTaojinBeingDataList(true);
                mTaojinAdapter.resetHolderListData();
            }
            else {
                mTaojinLibraryPresenter.requestTaojinBeingDataList(false);
            }
        } else if (mCurrentTabIndex == 1) {
            mTaojinLibraryPresenter.requestTaojinHistoryDataList(getPageSize(), getOffset());
        } else {
            mTaojinLibraryPresenter.requestTaojinMineDataList(getPageSize(), getOffset());
        }
    }

    @Override
    public void grabResponseSuccess(int status) {
        if (isFinishing()) {
            return;
        }
        // A status of 1 counts as a successful grab; any other value shows the failure dialog.
        if (status == 1) {
            showGrabSuccessDialog();
        } else {
            showGrabFailureDailog();
        }
        //抢拍成功不刷新列表，直接跳到已领机会tab
        dismissLoading();
    }

    @Override
    public void onGrabResponseSuccess(final TaojinListBean taojinListBean, int currentTabIndex, Map<Integer, TaojinBean> localDatas) {
        // The presenter passes back the tab the request was made for; if the user has switched
        // tabs since then, the result is ignored.
        if (mCurrentTabIndex != currentTabIndex) {
            return;
        }
        mTaojinAdapter.resetHolderListData();
        mTaojinAdapter.setLocalDatas(localDatas);
        setDatas(taojinListBean.list, taojinListBean.more);
    }

    private void showGrabSuccessDialog() {
        final MyAlertDialog mGrabSuccessDialog = new MyAlertDialog(mContext)
                .setIcon(com.torneza.newlink.R.drawable.icon_dialog_success)
                .setSubTitle(com.torneza.newlink.R.string.taojin_success)
                .setMessage(com.torneza.newlink.R.string.taojin_success_desc);
        mGrabSuccessDialog.setCanceledOnTouchOutside(false);
        // The dialog is built but not shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        mGrabSuccessDialog.show();
        // After 2000 ms the success dialog closes itself, the screen jumps to tab 2 (the mine
        // tab), and grabbing is allowed again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // onTabSelect is called directly after setCurrentTab so that the adapter type and
                // the list request follow the new tab.
                mTaojinTabLayout.setCurrentTab(2);
                onTabSelect(2);
                mGrabSuccessDialog.dismiss();
                mCanGrab = true;
            }
        }, 2000);
    }

    /**
     * The failure dialog stays until its button is tapped, and that tap moves to tab 1 (the
     * history tab) and allows grabbing again.
     */
    private void showGrabFailureDailog() {
        MyAlertDialog dialog = new MyAlertDialog(mContext)
                .setIcon(com.torneza.newlink.R.drawable.icon_dialog_failure)
                .setSubTitle(com.torneza.newlink.R.string.taojin_failure)
                .setMessage(com.torneza.newlink.R.string.taojin_failure_desc)
                .setNegativeButton(com.torneza.newlink.R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTaojinTabLayout.setCurrentTab(1);
                        onTabSelect(1);
                        dialog.dismiss();
                        mCanGrab = true;
                    }
                });
        dialog.setCanceledOnTouchOutside(false);
        if (isFinishing()) {
            return;
        }
        dialog.show();
    }

    @Override
    public void onResponseSuccess(final TaojinListBean taojinListBean, int currentTabIndex) {
        // Same stale-tab guard as onGrabResponseSuccess.
        if (mCurrentTabIndex != currentTabIndex) {
            return;
        }

        setDatas(taojinListBean.list, taojinListBean.more);
    }

    @Override
    public void refreshTaojinCount(int count) {
        // Puts the waiting count into the first tab's title, e.g. a count of 3 is formatted into
        // the taojing_loading_tab string.
        mTaojinTabLayout.getTitleView(0).setText(getString(com.torneza.newlink.R.string.taojing_loading_tab, count));
    }

    @Override
    public void refreshItemCountDownTime(Map<Integer, TaojinBean> taojinIdMap) {
        // Countdown ticks are applied only while the waiting tab is shown and the adapter exists.
        if (mTaojinAdapter != null && mCurrentTabIndex == GRAB_TYPE_WAIT) {
            mTaojinAdapter.notifyCountDownTime(taojinIdMap);
        }
    }

    @Override
    public void onResponseFail(boolean scroll) {
        error(scroll);
    }

    @Override
    public void refreshCurrentTab() {
        getListDelegate().loadingRefresh();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed runnables so the post-grab tab switch cannot run after the screen
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        mTaojinLibraryPresenter.onDetach();
    }

    @Override
    public void onGrabEvent(int id, int pannlingGrabType) {
        // Taps are ignored until the previous grab's result dialog has closed.
        if (mCanGrab) {
            showLoading();
            mCanGrab = false;
            mTaojinLibraryPresenter.grabGoldRequest(id, pannlingGrabType);
        }
    }

    @Override
    public void onPhoneContactEvent(int customerId) {
        // Phone contact sends 2 as the second argument and empty strings for name, phone and
        // building; the third argument is 1 when CurrentAppConfig.isLinkApp() and 2 otherwise.
        mTaojinLibraryPresenter.requestCheckRecallStatus(customerId, 2, CurrentAppConfig.isLinkApp() ? 1 : 2, "" , "" ,"");
    }

    /**
     * 发起IM联系前检查召回状态
     */
    @Override
    public void onIMContactEvent(final int customerId, String name, String phone, String buildingName) {
        // Same presenter call as the phone path, but with 1 as the second argument and with the
        // row's name, phone and building name.
        mTaojinLibraryPresenter.requestCheckRecallStatus(customerId, 1, CurrentAppConfig.isLinkApp() ? 1 : 2, name, phone, buildingName);
    }

    @Override
    public void addPrivateCustomer(int customerId) {
        mTaojinLibraryPresenter.requestAddCustomer(String.valueOf(customerId));
    }

    @Override
    public void markInvalid(int chanceType, int chanceId) {
        Bundle bundle = new Bundle();
        // MarkInvalidationActivity receives invalid_type 4, with the chance type and id as
        // strings; for example, chanceId 57 becomes "57".
        bundle.putInt("invalid_type", 4);
        bundle.putString("chance_type", String.valueOf(chanceType));
        bundle.putString("chance_id", String.valueOf(chanceId));
        IntentUtil.goToOthers(mContext, MarkInvalidationActivity.class, bundle);
    }

    @Override
    public void onTabSelect(int position) {
        // Selecting the tab already shown does nothing, so no duplicate reload starts.
        if (mCurrentTabIndex != position) {
            mCurrentTabIndex = position;
            mTaojinAdapter.setType(mCurrentTabIndex);
            // Returning to the waiting tab refreshes silently and flags buildRequest to reset the
            // adapter's holder data; the other tabs use a normal refresh.
            if (position == GRAB_TYPE_WAIT) {
                mIsChangeTabRequest = true;
                getListDelegate().silenceRefresh();
            } else {
                getListDelegate().refresh();
            }
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

}
