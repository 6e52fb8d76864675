/*
 * Shows one group's route-area rows in a sortable list loaded from the server, and opens
 * RouteGroupDetailListActivity for a tapped row that has a code. initIntentData fills
 * mRequestInfo, the title and the time text from the bundle built by newTransBundle. onCreate then
 * binds the views, builds the sort bar and calls init, which sets up the adapter and listeners and
 * makes the first request. Every load goes through loadData: it copies the current sort choice
 * into mRequestInfo, cancels any earlier call and hands the result to the adapter and the state
 * view.
 */
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torneza.newlink.manager.R;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.SortBarLayout;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.adapter.RouteAreaListAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.request.RouteAgentFilterRequesInfo;
import com.torneza.newlink.manager.model.response.ManageRouteResponse;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class RouteAreaDetailListActivity extends BaseActivity {
    /**
     * Bundle keys shared by newTransBundle and initIntentData; the request info travels under the
     * literal key "info" instead of a constant.
     */
    public static final String GROUP_NAME = "groupName";
    public static final String GROUP_CODE = "groupCode";
    public static final String TIME_INFO = "timeInfo";
    public static final String LIST_NUMBER = "listNumber";
    @BindView(R.id.tv_time)
    CommonTextView mTvTime;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.list)
    FullListView mListView;
    @BindView(R.id.sort_view)
    SortBarLayout mSortView;
    private HttpCall<Result<ListVo<ManageRouteResponse.RouteAreaDetailList>>> listCall;
    private RouteAreaListAdapter mAdapter;
    private String mTimeStr;
    private List<SortBarLayout.SortTabEntity> mSortEntityList;
    /**
     * Tab labels and their sort values, read from resources in initSortView and paired by index;
     * the initial contents of mUpSortArray are replaced there.
     */
    private String[] mSortArray;
    private String[] mUpSortArray = {"private", "visit", "deal", "performance"};
    private String SORT_ASC = "asc";
    private String SORT_DESC = "desc";
    /**
     * orderStr and sortStr hold the last tab choice and stay null until the sort bar first calls
     * the tab listener, so loadData sends null sort fields until then.
     */
    private String orderStr;
    private String sortStr;
    /**
     * A single request object reused for every load: the bundle fills its time range and org code,
     * loadData rewrites its sort fields, and row clicks hand it on to the next screen.
     */
    private RouteAgentFilterRequesInfo mRequestInfo = new RouteAgentFilterRequesInfo();
    private Unbinder mUnbinder;
    private String mGroupName;
    private String titleStr;
    private int transListNumber;
    /**
     * Row count from the caller, used only to build the title.
     */
    private int listNumber;

    @OnClick(R.id.btn_back)
    public void clickBack() {
        finish();
    }

    /**
     * Keys must match newTransBundle.
     */
    @Override
    protected void initIntentData(Bundle bundle) {
        mGroupName = bundle.getString(GROUP_NAME);
        mTimeStr = bundle.getString(TIME_INFO);
        // limit is cleared before trans copies the time range. orgCode is assigned after trans, so
        // the value sent is the bundle's group code whatever trans copies.
        mRequestInfo.limit = null;
        mRequestInfo.trans((TimeRequestInfo) bundle.getSerializable("info"));
        mRequestInfo.orgCode = bundle.getString(GROUP_CODE);
        listNumber = bundle.getInt(LIST_NUMBER);
        // getInt yields 0 when the key is absent. For example, group "East" with listNumber 12
        // gives the formatted name followed by str_agent_area_number filled with "12".
        titleStr = DataUtil.getFormatValue(mGroupName) + getString(R.string.str_agent_area_number, listNumber + "");
    }

    /**
     * Packs the arguments under the keys initIntentData reads. listNumber is stored as an int
     * here, while RouteGroupDetailListActivity stores its list number as a String.
     */
    public static Bundle newTransBundle(String name, String code, TimeRequestInfo requestInfo, String timeStr, int listNumber) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_NAME, name);
        bundle.putString(GROUP_CODE, code);
        bundle.putString(TIME_INFO, timeStr);
        bundle.putInt(LIST_NUMBER, listNumber);
        bundle.putSerializable("info", requestInfo);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_route_detail);
        // Records a page-view event; RouteGroupDetailListActivity uses the same event path.
        DigStatisticsManager.savePvEvent("home/tour/teaminfo");
        // Views must be bound before initSortView and init, because both use the bound fields.
        mUnbinder = ButterKnife.bind(this);
        initSortView();
        init();
    }

    private void initSortView() {
        mSortArray = getResources().getStringArray(R.array.sort_array);
        mUpSortArray = getResources().getStringArray(R.array.order_array);
        mSortView.setIconLeftMargin(15).setTabTextSize(15).setDefaultAsc(false);
        mSortView.setOnClickTabListener(new SortBarLayout.OnClickTabListener() {
            @Override
            public void onClickTab(int position, SortBarLayout.SortTabEntity value, boolean isClick) {
                // For example, a tab whose value is the second order_array entry, with isAsc true,
                // sets sortField to that value and sortType to "asc". When isClick is false the
                // choice is only stored, and the next loadData picks it up.
                orderStr = value.value;
                sortStr = value.isAsc ? SORT_ASC : SORT_DESC;
                if (isClick) {
                    loadData();
                }
            }
        });
        mSortEntityList = new ArrayList();
        // Labels and values are paired by index, so order_array needs at least as many entries as
        // sort_array. Only index 3 gets true for the third constructor argument, and the last
        // argument is the tab position.
        for (int i = 0; i < mSortArray.length; i++) {
            mSortEntityList.add(new SortBarLayout.SortTabEntity(mSortArray[i], mUpSortArray[i], i == 3, false, i));
        }
        mSortView.setData(mSortEntityList);
    }

    private void init() {
        mAdapter = new RouteAreaListAdapter(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new FullListView.OnItemClickListener() {
            @Override
            public void clickItem(View view, int position) {
                ManageRouteResponse.RouteAreaDetailList bean = mAdapter.getItem(position);
                // Rows without a code do nothing. The shared mRequestInfo, including the current
                // sort, is passed on, and the null list number makes the next screen's title just
                // the row name.
                if (StringUtil.isNotEmpty(bean.code)) {
                    Bundle bundle = RouteGroupDetailListActivity.newTransBundle(bean.name, bean.code, mRequestInfo, mTimeStr, null);
                    IntentUtil.goToOthers(mContext, RouteGroupDetailListActivity.class, bundle);
                }
            }
        });
        // Retry reissues the request with whatever sort is currently chosen.
        mStateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // Relies on initIntentData having set titleStr and mTimeStr.
        setTitle(titleStr);
        mTvTime.setText(mTimeStr);
        loadData();
    }

    private void loadData() {
        mRequestInfo.sortField = orderStr;
        mRequestInfo.sortType = sortStr;
        // 4: loading state
        mStateView.setState((byte) 4);
        // The earlier call is cancelled before the field is replaced, so only the newest request
        // is left running.
        if (listCall != null) {
            listCall.cancel();
        }
        listCall = ApiClient.create(Api.class).getRouteAreaDetailResponse(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        listCall.enqueue(new SimpleCallback<Result<ListVo<ManageRouteResponse.RouteAreaDetailList>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<ManageRouteResponse.RouteAreaDetailList>>> call, Result<ListVo<ManageRouteResponse.RouteAreaDetailList>> response) {
                // A response counts only when errno is 0 and the list is present. Anything else,
                // including a null response, shows the no-data state and leaves the adapter's old
                // rows in place.
                if (response != null && response.errno == 0 && response.data != null && response.data.voList != null) {
                    if (response.data.voList.size() == 0) {
                        // 3: empty state
                        mStateView.setState((byte) 3);
                    } else {
                        transListNumber = response.data.voList.size();
                        mStateView.normal();
                    }
                    // The adapter gets the list even when it is empty, so rows from a previous
                    // sort are cleared.
                    mAdapter.setDatas(response.data.voList);
                } else {
                    mStateView.noDate(mContext);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels before unbinding, because the callback writes to mStateView and mAdapter.
        if (listCall != null) {
            listCall.cancel();
        }
        mUnbinder.unbind();
        super.onDestroy();
    }

    @Keep
    public static class RouteManageAgentRequestInfo extends TimeRequestInfo {
        public String sortField;
        public String sortType;
        public String orgCode;

        public RouteManageAgentRequestInfo(TimeRequestInfo topInfo) {
            if (topInfo != null) {
                this.startDate = topInfo.startDate;
                this.endDate = topInfo.endDate;
                this.type = topInfo.type;
            }
        }
    }
}
