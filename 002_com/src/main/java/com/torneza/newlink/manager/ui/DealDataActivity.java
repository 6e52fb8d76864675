/*
 * Android screen that loads a manager's deal statistics for a time range and shows them in two
 * parts: a summary with totals and a visit-to-deal ratio, and an analysis area of horizontal bar
 * charts. loadData sends one request and caches the filtered ManagerDealDataResponse in mResponse.
 * It then passes the response to each IRefreshData block in mDataList, which either renders it or
 * calls its own onFailed. The analysis block draws response.left or response.right depending on
 * isWholeBlock, which the two tab layouts toggle. A tab switch re-renders from the cached response
 * without a new request; a new load cancels an earlier call that is not already cancelled, and
 * onDestroy cancels any pending call.
 */
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.callback.IRefreshData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.DecimalUtils;
import com.torneza.newlink.libcore.util.PriceUtil;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.hbar.HBarView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.ManagerDealDataResponse;
import com.torneza.newlink.manager.ui.timetab.ArrowEditView;
import com.torneza.newlink.manager.ui.timetab.BaseTimeTabActivity;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The router library opens this screen by this route string.
 */
@Route("lianjiaatom://newhouse/manage/dealdata")
public class DealDataActivity extends BaseTimeTabActivity {

    @BindView(R2.id.achievement_layout)
    LinearLayout achievementLayout;
    @BindView(R2.id.agent_achievement_num)
    CommonTextView agentAchievementNum;
    @BindView(R2.id.vertical_divider)
    View verticalDivider;
    @BindView(R2.id.btn_confirm)
    RoundTextView btnConfirm;
    @BindView(R2.id.stateView)
    StateView stateView;
    @BindView(R2.id.mid_divider)
    View lineMid;
    @BindView(R2.id.bt_back)
    LinearLayout btnBack;
    @BindView(R2.id.tvTitle)
    CommonTextView tvTitle;
    @BindView(R2.id.leftTimeView)
    ArrowEditView leftTimeView;
    @BindView(R2.id.rightTimeView)
    ArrowEditView rightTimeView;
    @BindView(R2.id.commission_layout)
    LinearLayout commissionLayout;
    @BindView(R2.id.project_commission_num)
    CommonTextView projectCommissionNum;
    @BindView(R2.id.tv_last_average_achievement)
    CommonTextView tvLastAverageAchievement;
    @BindView(R2.id.tv_average_achievement)
    CommonTextView tvAverageAchievement;
    @BindView(R2.id.tv_visit_subscribe_ratio)
    CommonTextView tvVisitSubscribeRatio;
    @BindView(R2.id.tv_last_visit_subscribe_ratio)
    CommonTextView tvLastVisitSubscribeRatio;
    @BindView(R2.id.average_achievement_layout)
    RelativeLayout averageAchievementLayout;
    @BindView(R2.id.all_block_data_layout)
    LinearLayout allBlockDataLayout;
    @BindView(R2.id.my_block_data_layout)
    LinearLayout myBlockDataLayout;
    @BindView(R2.id.info_layout)
    LinearLayout infoLayout;
    @BindView(R2.id.visit_subscribe_satio_layout)
    LinearLayout visitSubscribeSatioLayout;
    @BindView(R2.id.visit_subscribe_ratio_str)
    CommonTextView visitSubscribeRatioStr;
    @BindView(R2.id.tv_last_unit_deal)
    CommonTextView tvLastUnitDeal;
    @BindView(R2.id.tv_last_unit_achievement)
    CommonTextView tvLastUnitAchievement;
    @BindView(R2.id.tv_select_time_hint)
    CommonTextView tvSelectTimeHint;
    @BindView(R2.id.container_content)
    LinearLayout containerContent;

    @BindView(R2.id.tv_all_block_title)
    CommonTextView tvAllBlockTitle;
    @BindView(R2.id.tv_my_block_title)
    CommonTextView tvMyBlockTitle;


    @BindView(R2.id.mContainer)
    LinearLayout mContainer;
    @BindView(R2.id.stateView_sub)
    StateView mSubStateView;

    /**
     * Blocks refreshed in list order on each successful response; initCustomView adds the summary
     * block first, then the analysis block.
     */
    private List<IRefreshData<ManagerDealDataResponse>> mDataList = new ArrayList<>();

    /**
     * Last loaded and filtered response, or null after an empty result; switchBlock re-renders
     * from it on tab changes.
     */
    private ManagerDealDataResponse mResponse;
    /**
     * The latest request, kept so a reload or onDestroy can cancel it.
     */
    private HttpCall<Result<ManagerDealDataResponse>> mCall;

    /**
     * Also held in mDataList; kept separately so a tab switch can refresh only the analysis block.
     */
    private DataAnyzBlock dataAnyzBlock;

    /**
     * True selects response.left and the "all" tab, false selects response.right and the "my" tab;
     * loads that are not pull-to-refresh reset it to true.
     */
    private boolean isWholeBlock = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a page-view event under this path each time the screen is created.
        DigStatisticsManager.savePvEvent("home/dealmanage");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_deal_data);
    }

    @Override
    protected void initCustomView() {
        setTitle(R.string.manager_deal_data_title);
        dataAnyzBlock = new DataAnyzBlock();

        mDataList.add(new SummaryBlock());
        mDataList.add(dataAnyzBlock);

        // Content stays hidden until the first successful response makes it visible.
        containerContent.setVisibility(View.INVISIBLE);
        btnBack.setOnClickListener(this);
        allBlockDataLayout.setOnClickListener(this);
        myBlockDataLayout.setOnClickListener(this);

        // Retry reloads as a non-pull load, so the progress bar shows and the tab resets to "all".
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(false);
            }
        });
    }

    /**
     * Re-renders only the analysis block from the cached response; with no cached response, or
     * with a null section for the chosen tab, the block shows its empty view.
     */
    private void switchBlock() {
        changeTabState();

        if(mResponse != null && dataAnyzBlock.checkValid(mResponse)) {
            dataAnyzBlock.refresh(mResponse);
        } else {
            dataAnyzBlock.onFailed();
        }
    }

    /**
     * The selected tab is disabled so tapping it again raises no click; the other tab stays
     * enabled and is styled with the grey background and lighter text.
     */
    private void changeTabState() {
        if (isWholeBlock) {
            allBlockDataLayout.setEnabled(false);
            myBlockDataLayout.setEnabled(true);
            allBlockDataLayout.setBackgroundResource(R.drawable.bg_tv_tab_left);
            myBlockDataLayout.setBackgroundResource(R.drawable.bg_tv_tab_right_f7f7f7);
            tvAllBlockTitle.setTextColor(getResources().getColor(R.color.color_333333));
            tvMyBlockTitle.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            myBlockDataLayout.setEnabled(false);
            allBlockDataLayout.setEnabled(true);
            allBlockDataLayout.setBackgroundResource(R.drawable.bg_tv_tab_left_f7f7f7);
            myBlockDataLayout.setBackgroundResource(R.drawable.bg_tv_tab_right);
            tvMyBlockTitle.setTextColor(getResources().getColor(R.color.color_333333));
            tvAllBlockTitle.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * The request body is built from the inherited mRequestInfo.
     */
    @Override
    protected void loadData(final boolean isPullToRefresh, long startTime, long endTime) {
        stateView.normal();

        // Before a new request starts, the earlier one is cancelled and the indicators it may have
        // started are cleared.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
            pullRefreshFinish();
            mProgressBar.cancel();
        }

        // Pull-to-refresh has its own indicator, so the progress bar is shown only for other
        // loads.
        if (!isPullToRefresh) {
            mProgressBar.show();
        }

        mCall = ApiClient.create(Api.class).getManagerDealDataResponse(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        mCall.enqueue(new SimpleCallback<Result<ManagerDealDataResponse>>() {
            @Override
            public void onResponse(HttpCall<Result<ManagerDealDataResponse>> call, Result<ManagerDealDataResponse> result) {
                // Only non-pull loads reset to the "all" tab; a pull refresh keeps the tab the
                // user is on.
                if (!isPullToRefresh) {
                    mProgressBar.cancel();
                    isWholeBlock = true;
                }

                if (result != null && result.data != null) {
                    mResponse = result.data;
                    // Filtering runs once here, before any block reads the response.
                    mResponse.filterData();

                    // Tab styling must match isWholeBlock before the blocks run, because
                    // DataAnyzBlock picks its section from that flag.
                    changeTabState();

                    // Each block checks only its own part, so a partial response hides only that
                    // part. For example, a null overview hides the summary while charts from
                    // response.left are still drawn.
                    for (IRefreshData data : mDataList) {
                        if (data.checkValid(mResponse)) {
                            data.refresh(mResponse);
                        } else {
                            data.onFailed();
                        }
                    }

                    containerContent.setVisibility(View.VISIBLE);
                } else {
                    // Clearing the cache means later tab switches show the empty analysis view
                    // instead of stale charts.
                    containerContent.setVisibility(View.GONE);
                    mResponse = null;
                    stateView.noDate(DealDataActivity.this);
                }

                // Pull-to-refresh is finished in both the data and no-data branches.
                if (isPullToRefresh) {
                    pullRefreshFinish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id_view = v.getId();
        if (id_view == R.id.bt_back) {
            finish();

        } else if (id_view == R.id.all_block_data_layout) {
            // Tab taps only change the flag and re-render; no new request is sent.
            isWholeBlock = true;
            switchBlock();

        } else if (id_view == R.id.my_block_data_layout) {
            isWholeBlock = false;
            switchBlock();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending when the screen is destroyed.
        if(mCall != null){
            mCall.cancel();
        }
    }

    /**
     * Toggles between the sub state view in no-data mode and the chart container; the two are
     * never visible together.
     */
    private void showEmptyView(boolean isShow) {
        if(isShow) {
            mSubStateView.setVisibility(View.VISIBLE);
            mSubStateView.initNoDataRes(R.drawable.img_no_data, R.string.manager_no_data, -1);
            mSubStateView.setState((byte) 3);
            mContainer.setVisibility(View.GONE);

        } else {
            mSubStateView.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the totals, the ratio line and the previous-period lines from response.overview; it is
     * valid only when overview is present.
     */
    public class SummaryBlock implements IRefreshData<ManagerDealDataResponse> {

        @Override
        public boolean checkValid(@NonNull ManagerDealDataResponse response) {
            if(response.overview == null) {
                return false;
            }

            return true;
        }

        @Override
        public void refresh(@NonNull ManagerDealDataResponse response) {
            // 总览
            infoLayout.setVisibility(View.VISIBLE);
            // A blank or whitespace-only deal count shows the no-data string; otherwise the
            // trimmed value is shown as a span string.
            if (StringUtil.isEmpty(StringUtil.trim(response.overview.deal))) {
                projectCommissionNum.setText(getString(R.string.manager_no_data));
            } else {
                projectCommissionNum.setText(Tools.generateSpanString(StringUtil.trim(response.overview.deal)));
            }
            if (StringUtil.isEmpty(StringUtil.trim(response.overview.achievements))) {
                agentAchievementNum.setText(getString(R.string.manager_no_data));
            } else {
                // Achievements are parsed to a double and shortened by formatBigPrice before being
                // turned into a span string.
                agentAchievementNum.setText(Tools.generateSpanString(PriceUtil.formatBigPrice(DealDataActivity.this, SafeParseUtil.parseDouble(response.overview.achievements))));
            }

            // 带看成交率
            visitSubscribeSatioLayout.setVisibility(View.VISIBLE);
            // The ratio layout is always made visible here; a blank ratio is shown as "--" through
            // formatDispayInfo.
            visitSubscribeRatioStr.setText(getResources().getString(R.string.str_visit_subscribe_ratio, formatDispayInfo(response.overview.visit_deal_ratio)));

            // For tag values other than -1, the previous-period lines are shown with the unit word
            // from getUnitStr; for example, tag 7 inserts the week unit string. The divider height
            // is adjusted in both branches.
            if (getSelectTag() != -1) {
                adjustVerticalDivider();
                tvLastUnitDeal.setVisibility(View.VISIBLE);
                tvLastUnitAchievement.setVisibility(View.VISIBLE);
                tvLastUnitDeal.setText(
                        getResources().getString(R.string.str_last_deal_project_commission, getUnitStr(getSelectTag()), StringUtil.trim(response.overview.last_unit_deal)));
                tvLastUnitAchievement.setText(
                        getResources().getString(R.string.str_last_agent_achievement, getUnitStr(getSelectTag()), PriceUtil.formatBigPrice(DealDataActivity.this, SafeParseUtil.parseDouble(StringUtil.trim(response.overview.last_unit_achievements)))));
            } else {
                adjustVerticalDivider();
                tvLastUnitDeal.setVisibility(View.GONE);
                tvLastUnitAchievement.setVisibility(View.GONE);
            }
        }

        // unit: 0 = day, 7 = week, 30 = month
        private String getUnitStr(int unit) {
            // Tags other than 0, 7 and 30 leave the unit as an empty string.
            String unitStr = "";
            switch (unit) {
                case 0:
                    unitStr = getResources().getString(R.string.str_day_unit);
                    break;
                case 7:
                    unitStr = getResources().getString(R.string.str_week_unit);
                    break;
                case 30:
                    unitStr = getResources().getString(R.string.str_month_unit);
                    break;
            }
            return unitStr;
        }

        /**
         * Treats the input as a percentage number. For example, "25" becomes 0.25, which
         * percentFormat formats. Blank input returns "--", and a value that divides to zero
         * returns the plain "0".
         */
        private String formatDispayInfo(String data) {
            if (StringUtil.isEmpty(StringUtil.trim(data))) {
                return "--";
            }
            if (SafeParseUtil.parseFloat(data) / 100f == 0) {
                return "0";
            } else {
                return DecimalUtils.percentFormat(SafeParseUtil.parseFloat(data) / 100f);
            }
        }

        /**
         * 调整分割线的高度
         */
        private void adjustVerticalDivider() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) verticalDivider.getLayoutParams();
            // With tag 30 the divider is 80dp tall; with any other tag, including -1, it is 61dp.
            // The change goes to the view's existing layout params object.
            if (getSelectTag() == 30) {
                layoutParams.height = DensityUtil.dip2px(mContext, 80);
            } else {
                layoutParams.height = DensityUtil.dip2px(mContext, 61);
            }
        }

        @Override
        public void onFailed() {
            // Hides the summary, ratio and average-achievement layouts; refresh later re-shows the
            // first two.
            infoLayout.setVisibility(View.GONE);
            visitSubscribeSatioLayout.setVisibility(View.GONE);
            averageAchievementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws one bar chart per group in the chosen section; valid only when the section selected by
     * isWholeBlock is non-null.
     */
    public class DataAnyzBlock implements IRefreshData<ManagerDealDataResponse> {

        @Override
        public boolean checkValid(@NonNull ManagerDealDataResponse response) {
            if(isWholeBlock) {
                return response.left != null;
            } else {
                return response.right != null;
            }
        }

        @Override
        public void refresh(@NonNull ManagerDealDataResponse response) {
            // 数据分析
            showEmptyView(false);

            if (isWholeBlock) {
                // Old charts are removed so charts do not pile up across refreshes or tab
                // switches.
                mContainer.removeAllViews();
                tvAllBlockTitle.setText(response.left.title);
                // The "my" tab title is also filled when the right section exists, so both tab
                // labels are set while the "all" tab is shown.
                if (response.right != null) {
                    tvMyBlockTitle.setText(response.right.title);
                }

                if (CollectionUtil.isEmpty(response.left.list)) {
                    showEmptyView(true);
                } else {
                    // For each group, an HBarView is inflated, titled when the group title is
                    // non-empty, and given the group's bars. Each bar gets is_Area true and the
                    // group's unit before setData.
                    for(ManagerDealDataResponse.ManagerBeanunit i: response.left.list){
                        for(ManagerDealDataResponse.ManagerBean j: i.list){
                            j.is_Area = true;
                        }
                        HBarView hBarView = (HBarView) LayoutInflater.from(DealDataActivity.this).inflate(R.layout.h_bar_view_item, null);
                        if(i.title != null && !i.title.isEmpty()){
                            hBarView.setTitle(i.title);
                        }
                        for(ManagerDealDataResponse.ManagerBean j: i.list){
                            j.is_Area = true;
                            j.unit = i.unit;
                        }
                        hBarView.setData(i.list);
                        mContainer.addView(hBarView);
                    }
                }
            } else {
                // checkValid has already ensured response.right is non-null on this path.
                mContainer.removeAllViews();
                String myBlockTitle = response.right.title;
                tvMyBlockTitle.setText(myBlockTitle);

                if (CollectionUtil.isEmpty(response.right.list)) {
                    showEmptyView(true);
                } else {
                    // Same as the left-side loop, but each bar gets is_Area false.
                    for(ManagerDealDataResponse.ManagerBeanunit i: response.right.list){
                        for(ManagerDealDataResponse.ManagerBean j: i.list){
                            j.is_Area = false;
                        }
                        HBarView hBarView = (HBarView) LayoutInflater.from(DealDataActivity.this).inflate(R.layout.h_bar_view_item, null);
                        if(i.title != null && !i.title.isEmpty()){
                            hBarView.setTitle(i.title);
                        }
                        for(ManagerDealDataResponse.ManagerBean j: i.list){
                            j.is_Area = false;
                            j.unit = i.unit;
                        }
                        hBarView.setData(i.list);
                        mContainer.addView(hBarView);
                    }
                }
            }
        }

        @Override
        public void onFailed() {
            // Shows the no-data view in the chart area instead of charts.
            showEmptyView(true);
        }
    }


    /**
     * Position 2 is the time tab the base class selects first.
     */
    @Override
    protected int initSelectPos() {
        return 2;
    }
}
