/*
 * Shows a manager's route workload screen: a header of totals and a list of sub-organisation rows
 * for the time range chosen in BaseTimeTabActivity. loadData copies the current time range and the
 * sort tab's field and direction into mRouteManageRequestInfo, then sends one request. On success
 * it stores the response in mResponse and passes it to each IRefreshData block in mDataList, which
 * either fills its section or hides it. Clicks on the bottom rows and on list items read mResponse
 * to decide whether and where to navigate. A new request cancels the one in flight, and onDestroy
 * cancels both the request and the header's counting animation.
 */
package com.torneza.newlink.manager.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torneza.newlink.R;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.callback.IRefreshData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.Tools;
import com.torneza.newlink.libcore.view.SortBarLayout;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.adapter.RouteDetailAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.ManageRouteResponse;
import com.torneza.newlink.manager.ui.timetab.BaseTimeTabActivity;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.common.utils.math.DecimalUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route("lianjiaatom://newhouse/manage/workloaddata")
public class RouteManageActivity extends BaseTimeTabActivity {
    /**
     * Placeholder shown by getFormatValue and the header's claimed counts whenever a value is
     * empty.
     */
    public static final String DEFAULT_NULL = "--";
    @BindView(R.id.order_sort_view_route)
    SortBarLayout mOrderSortViewRoute;
    @BindView(R.id.tv_rengou_kuazu_count)
    TextView tvRengouKuazuCount;
    @BindView(R.id.tv_route_group_count)
    CommonTextView tvRouteGroupCount;
    @BindView(R.id.bottom_perfm_container)
    View bottomPerfmContainer;
    @BindView(R.id.group_circle_name)
    CommonTextView mGroupCircleName;
    @BindView(R.id.ll_customer)
    LinearLayout mLlCustomer;
    @BindView(R.id.ll_daikan)
    LinearLayout mLlDaikan;
    @BindView(R.id.ll_rengou)
    LinearLayout mLlRengou;
    @BindView(R.id.list_route_detail)
    FullListView listRouteDetail;
    @BindView(R.id.tv_see_count)
    CommonTextView mTvSeeCount;
    @BindView(R.id.tv_by_see_count)
    CommonTextView mTvBySeeCount;
    @BindView(R.id.tv_rengou_count)
    TextView tvRengouCount;
    @BindView(R.id.tv_total_perfm)
    TextView tvTotalPerfm;
    @BindView(R.id.tv_lastmounth_perfm)
    TextView tvLastmounthPerfm;
    @BindView(R.id.tv_first_increase_and_effective_count)
    CommonTextView mTvFirstIncreaseAndEffectiveCount;
    @BindView(R.id.tv_second_increase_and_effective_count)
    CommonTextView mTvSecondIncreaseAndEffectiveCount;
    @BindView(R.id.routemn_header_container)
    View routemnHeaderContainer;
    @BindView(R.id.view_routemn_detail)
    LinearLayout viewRoutemnDetail;
    @BindView(R.id.container_content)
    View containerContent;
    @BindView(R.id.state_view)
    StateView stateView;
    private RouteDetailAdapter routeDetailAdapter;
    /**
     * Sort field and direction last chosen on the sort bar; they stay null until a tab click
     * reports them, and loadData copies them into the request.
     */
    private String orderStr;
    private String sortStr;
    /**
     * Tab labels and their matching request values, paired by index in initRouteSortView.
     */
    private String[] mSortArray;
    private String[] mUpSortArray;
    /**
     * Last successful response, or null after a failed load; the click handlers check it before
     * opening any detail screen.
     */
    private ManageRouteResponse mResponse;
    private RouteManageRequestInfo mRouteManageRequestInfo = new RouteManageRequestInfo();
    /**
     * Sections refreshed in insertion order on each successful load: HeaderBlock first, then
     * RouteDetailBlock.
     */
    private List<IRefreshData<ManageRouteResponse>> mDataList = new ArrayList<>();
    /**
     * Counting animation for the total; kept so a new refresh or onDestroy can stop it.
     */
    private ValueAnimator animator;
    /**
     * Request in flight, kept so a newer load or onDestroy can cancel it.
     */
    private HttpCall<Result<ManageRouteResponse>> mCall;

    private boolean mDetailAccessible;//行为数据入口是否可点击
    //排序方式 这里直接写死
    private String SORT_ASC = "asc";
    private String SORT_DESC = "desc";


    @OnClick(R.id.btn_back)
    public void clickBtnBack() {
        finish();
    }

    /**
     * Each of the three bottom rows opens its detail screen only when a response is loaded and the
     * count that row depends on parses to a non-zero value; otherwise the tap does nothing.
     */
    @OnClick({R.id.ll_daikan,
            R.id.ll_customer,
            R.id.ll_rengou})
    public void clickBottom(View v) {
        int id = v.getId();
        // Uses new_customer_count as the guard and passes both the new and repeat customer counts
        // to CustomerOriginActivity.
        if (id == com.torneza.newlink.manager.R.id.ll_daikan) {
            Bundle bundle = new Bundle();
            if (mResponse != null && mResponse.overview != null
                    && SafeParseUtil.parseFloat(mResponse.overview.new_customer_count) != 0) {
                bundle.putString("key_all", mResponse.overview.new_customer_count);
                bundle.putString("key_duplicate", mResponse.overview.repeat_customer_count);
                bundle.putSerializable("info", mRequestInfo);
                IntentUtil.goToOthers(mContext, CustomerOriginActivity.class, bundle);
            }
        } else if (id == com.torneza.newlink.manager.R.id.ll_customer) {
            if (mResponse == null || mResponse.overview == null
                    || SafeParseUtil.parseFloat(mResponse.overview.visit_count) == 0) {
                return;
            }
            Bundle bundle = NewVisitActivity.newTransBundle(getTimeRangeStr(), mRequestInfo);
            IntentUtil.goToOthers(mContext, NewVisitActivity.class, bundle);
        } else if (id == com.torneza.newlink.manager.R.id.ll_rengou) {
            if (mResponse == null || mResponse.overview == null
                    || SafeParseUtil.parseFloat(mResponse.overview.subscribe_count) == 0) {
                return;
            }
            // Passes the subscribe count, the other-group cooperation value, the "start-end" time
            // text and the request info to the list screen.
            Bundle bundle = SubscribeListActivity.newTransBundle(mResponse.overview.subscribe_count,
                    mResponse.overview.subscribe_other_group_coo, getTimeRangeStr(), mRequestInfo);
            IntentUtil.goToOthers(mContext, SubscribeListActivity.class, bundle);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pv 统计
        DigStatisticsManager.savePvEvent("home/tour");
        // Seeds the request with the time fields already in mRequestInfo; loadData copies them
        // again before every request, because the time tab can change them.
        mRouteManageRequestInfo.setRouteManageRequestInfo(mRequestInfo);
    }

    @Override
    protected void setContentView() {
        setContentView(com.torneza.newlink.manager.R.layout.activity_manage_route);
    }


    @Override
    protected void initCustomView() {
        setTitle(com.torneza.newlink.manager.R.string.route_manager_title);

        // The two arrays must be in the same order, since entry i of each describes the same tab.
        mSortArray = getResources().getStringArray(com.torneza.newlink.manager.R.array.sort_array);
        mUpSortArray = getResources().getStringArray(com.torneza.newlink.manager.R.array.order_array);
        // HeaderBlock is added before the list is built and RouteDetailBlock after, so the header
        // section is always refreshed first.
        mDataList.add(new HeaderBlock());
        initRouteSortView();
        initRouteDetailList();
        mDataList.add(new RouteDetailBlock());
        // Retry from the empty state reloads with the progress bar instead of the pull-to-refresh
        // indicator.
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh(false);
            }
        });
    }

    private void initRouteSortView() {
        mOrderSortViewRoute.setIconLeftMargin(15)
                .setTabTextSize(15)
                .setDefaultAsc(false);
        // A tab click always records the field and direction. It triggers a reload only when
        // isRefresh is true; otherwise the values wait for the next load.
        mOrderSortViewRoute.setOnClickTabListener(new SortBarLayout.OnClickTabListener() {

            @Override
            public void onClickTab(int position, SortBarLayout.SortTabEntity tabEntity, boolean isRefresh) {
                orderStr = tabEntity.value;
                sortStr = tabEntity.isAsc ? SORT_ASC : SORT_DESC;
                if (isRefresh) {
                    refresh(false);
                }
            }
        });
        // mUpSortArray is read with the same index, so it needs at least as many entries as
        // mSortArray or the loop throws ArrayIndexOutOfBoundsException. The tab at index 3 is the
        // only one built with its third flag set to true.
        List<SortBarLayout.SortTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mSortArray.length; i++) {
            tabEntities.add(
                    new SortBarLayout.SortTabEntity(mSortArray[i], mUpSortArray[i], i
                            == 3, false, i));

        }
        mOrderSortViewRoute.setData(tabEntities);


    }

    private void initRouteDetailList() {
        routeDetailAdapter = new RouteDetailAdapter(this);
        listRouteDetail.setAdapter(routeDetailAdapter);
        listRouteDetail.setOnItemClickListener(new FullListView.OnItemClickListener() {
            @Override
            public void clickItem(View v, int position) {
                // Assumes mResponse was set by a successful load, since the list only holds rows
                // from such a response.
                ManageRouteResponse.GroupDetail item = routeDetailAdapter.getItem(position);

                // link_type decides which detail list is opened
                if (mResponse.detail.link_type == 2) {
                    if (StringUtil.isNotEmpty(item.code)) {
                        Bundle bundle = RouteGroupDetailListActivity.newTransBundle(item.name, item.code, mRequestInfo, getTimeRangeStr(), item.member_count);
                        IntentUtil.goToOthers(mContext, RouteGroupDetailListActivity.class, bundle);
                    }
                } else if (mResponse.detail.link_type == 1) {
                    if (StringUtil.isNotEmpty(item.code)) {
                        // The area screen takes member_count as an int, so it is parsed here; the
                        // group screen takes the raw string.
                        Bundle bundle = RouteAreaDetailListActivity.newTransBundle(item.name, item.code, mRequestInfo, getTimeRangeStr(), SafeParseUtil.parseInt(item.member_count));
                        IntentUtil.goToOthers(mContext, RouteAreaDetailListActivity.class, bundle);
                    }
                }
            }
        });
    }


    @Override
    protected void loadData(final boolean isPullToRefresh, long startTime, long endTime) {
        // Sort and time fields are copied on every call so the request reflects the latest tab and
        // time range.
        mRouteManageRequestInfo.sortType = sortStr;
        mRouteManageRequestInfo.sortField = orderStr;
        mRouteManageRequestInfo.setRouteManageRequestInfo(mRequestInfo);
        stateView.normal();
        // Cancelling the old call also clears both loading indicators, because the cancelled
        // call's callback is not relied on to do it.
        if (mCall != null) {
            mCall.cancel();
            pullRefreshFinish();
            mProgressBar.cancel();
        }
        if (!isPullToRefresh) {
            mProgressBar.show();
        }
        // The request object's fields are turned into body parameters, so sortType and sortField
        // travel alongside the date fields.
        mCall = ApiClient.create(Api.class).getManageRouteResponse(RequestMapGenerateUtil.getBodyParams(mRouteManageRequestInfo));
        mCall.enqueue(new SimpleCallback<Result<ManageRouteResponse>>() {
            @Override
            public void onResponse(HttpCall<Result<ManageRouteResponse>> call, Result<ManageRouteResponse> response) {
                // Stops whichever indicator this load started, matching the choice made before the
                // call.
                if (isPullToRefresh) {
                    pullRefreshFinish();
                } else {
                    mProgressBar.cancel();
                }
                if (response != null && response.errno == 0 && response.data != null) {
                    mResponse = response.data;
                    // filterData runs before any block sees the response, so the blocks work on
                    // the filtered data.
                    mResponse.filterData();
                    // With a missing overview the rows become unclickable, the same as when
                    // detail_accessible is false.
                    mDetailAccessible = response.data.overview != null && response.data.overview.detail_accessible;
                    if (mDetailAccessible) {
                        mLlCustomer.setClickable(true);
                        mLlDaikan.setClickable(true);
                        mLlRengou.setClickable(true);
                    } else {
                        mLlCustomer.setClickable(false);
                        mLlDaikan.setClickable(false);
                        mLlRengou.setClickable(false);
                    }


                    // Each block checks its own part of the response, so a missing overview hides
                    // only the header while the list can still show.
                    for (IRefreshData<ManageRouteResponse> data : mDataList) {
                        if (data.checkValid(mResponse)) {
                            data.refresh(mResponse);
                        } else {
                            data.onFailed();
                        }
                    }
                    containerContent.setVisibility(View.VISIBLE);
                } else {
                    containerContent.setVisibility(View.GONE);
                    // Clearing mResponse makes the bottom-row click guards return early until a
                    // later load succeeds.
                    mResponse = null;
                    stateView.noDate(RouteManageActivity.this);
                }

            }
        });
    }


    /**
     * Joins the formatted start and end as "start-end"; for example, start "2.1" and end "2.7"
     * give "2.1-2.7".
     */
    private String getTimeRangeStr() {
        return mTimeController.getStartFormatTime() + "-" + mTimeController.getEndFormatTime();
    }

    @Override
    protected void onDestroy() {
        // Dropping the update listeners stops later animation frames from writing to the views of
        // a destroyed screen.
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Shows "--" for an empty value and otherwise returns the value unchanged; for example, ""
     * gives "--" and "12" gives "12".
     */
    public static String getFormatValue(String value) {
        if (StringUtil.isEmpty(value)) {
            return DEFAULT_NULL;
        }
        return value;
    }

    /**
     * Fills the totals header from response.overview and hides the header when overview is absent.
     */
    public class HeaderBlock implements IRefreshData<ManageRouteResponse> {


        @Override
        public boolean checkValid(@NonNull ManageRouteResponse response) {
            return response.overview != null;
        }

        @Override
        public void refresh(@NonNull ManageRouteResponse response) {
            int totalPerf = SafeParseUtil.parseInt(response.overview.achievements);
            // Stops any earlier count-up, so two animations never write to tvTotalPerfm at once.
            if (animator != null) {
                animator.cancel();
            }
            // When achievements parses to 0 the raw string is shown as is. Otherwise the value
            // counts up from 0 to the parsed total over 1000 ms, and each frame is formatted with
            // DecimalUtil.df; for example, "1500" counts 0 to 1500.
            if (totalPerf == 0) {
                tvTotalPerfm.setText(response.overview.achievements);
            } else {
                animator = ValueAnimator.ofInt(0, totalPerf);
                animator.setDuration(1000).start();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        tvTotalPerfm.setText(DecimalUtil.df.format(animator.getAnimatedValue()));
                    }
                });
            }
            LinearLayout.LayoutParams bottomPerfLayouParams = (LinearLayout.LayoutParams) bottomPerfmContainer.getLayoutParams();
            // Select tags 30, 0 and 7 each show the previous-period line with their own string and
            // a 54 dp top margin for the bottom block. Any other tag hides the line and uses 44
            // dp.
            if (getSelectTag() == 30) {
                bottomPerfLayouParams.topMargin = DensityUtil.dip2px(RouteManageActivity.this, 54);
                tvLastmounthPerfm.setText(getString(com.torneza.newlink.manager.R.string.str_last_month_perfm, DecimalUtil.getDFValue(response.overview.previous_period_achievement)));
                tvLastmounthPerfm.setVisibility(View.VISIBLE);
            } else if (getSelectTag() == 0) {
                bottomPerfLayouParams.topMargin = DensityUtil.dip2px(RouteManageActivity.this, 54);
                tvLastmounthPerfm.setText(getString(com.torneza.newlink.manager.R.string.str_last_day_perfm, DecimalUtil.getDFValue(response.overview.previous_period_achievement)));
                tvLastmounthPerfm.setVisibility(View.VISIBLE);
            } else if (getSelectTag() == 7) {
                bottomPerfLayouParams.topMargin = DensityUtil.dip2px(RouteManageActivity.this, 54);
                tvLastmounthPerfm.setText(getString(com.torneza.newlink.manager.R.string.str_last_week_perfm, DecimalUtil.getDFValue(response.overview.previous_period_achievement)));
                tvLastmounthPerfm.setVisibility(View.VISIBLE);
            } else {
                bottomPerfLayouParams.topMargin = DensityUtil.dip2px(RouteManageActivity.this, 44);
                tvLastmounthPerfm.setVisibility(View.GONE);
            }
            // Joins the two counts with a slash after replacing empty values; for example, "8" and
            // "" give "8/--".
            String firstCount = getFormatValue(response.overview.new_customer_count) + "/" + getFormatValue(response.overview.valid_new_customer_count);
            mTvFirstIncreaseAndEffectiveCount.setText(getString(com.torneza.newlink.manager.R.string.str_first_increase_and_effective_count, firstCount));
            String secondCount = Tools.getNoEmptyText(response.overview.claimed_count, DEFAULT_NULL)
                    + "/" + Tools.getNoEmptyText(response.overview.valid_claimed_count, DEFAULT_NULL);
            mTvSecondIncreaseAndEffectiveCount.setText(getString(com.torneza.newlink.manager.R.string.str_second_increase_and_effective_count, secondCount));
            mTvSeeCount.setText(getString(com.torneza.newlink.manager.R.string.str_daikan_count, getFormatValue(response.overview.visit_count)));
            mTvBySeeCount.setText(getString(com.torneza.newlink.manager.R.string.str_company_visit_count, getFormatValue(response.overview.company_visit_count)));
            tvRengouCount.setText(getString(com.torneza.newlink.manager.R.string.str_rengou_count, getFormatValue(response.overview.subscribe_count)));
            tvRengouKuazuCount.setText(getString(com.torneza.newlink.manager.R.string.str_coopeartion_count, getFormatValue(response.overview.cooperation_count)));
            routemnHeaderContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailed() {
            routemnHeaderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the sub-organisation list and its title; the section is hidden when detail or its list
     * is missing.
     */
    public class RouteDetailBlock implements IRefreshData<ManageRouteResponse> {


        @Override
        public boolean checkValid(@NonNull ManageRouteResponse response) {
            return response.detail != null && response.detail.list != null;
        }

        @Override
        public void refresh(@NonNull ManageRouteResponse response) {
            // Both the sub-organisation count and its type text fall back to "--" when they are
            // empty.
            tvRouteGroupCount.setText(getString(com.torneza.newlink.manager.R.string.str_routedetail_group_count, getFormatValue(response.detail.sub_org_count), getFormatValue(response.detail.sub_org_type_text)));
            mGroupCircleName.setText(getFormatValue(response.detail.org_name));
            routeDetailAdapter.setDatas(response.detail.list);
            viewRoutemnDetail.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailed() {
            viewRoutemnDetail.setVisibility(View.GONE);
        }
    }

    @Keep
    public static class RouteManageRequestInfo extends TimeRequestInfo {
        // 排序类型
        public String sortType;
        // 排序依据字段
        public String sortField;

        /**
         * Copies only startDate, endDate and type; a null argument leaves the previous values and
         * the sort fields as they are.
         */
        public void setRouteManageRequestInfo(TimeRequestInfo requestInfo) {
            if (requestInfo != null) {
                startDate = requestInfo.startDate;
                endDate = requestInfo.endDate;
                type = requestInfo.type;
            }
        }
    }
}
