/*
 * Shows one group's agent rows in a sortable list loaded from the server. It uses the same layout,
 * sort bar and loading flow as RouteAreaDetailListActivity, but a different endpoint and adapter,
 * and rows do nothing when tapped. initIntentData reads the bundle from newTransBundle into
 * mRequestInfo, the title and the time text. onCreate binds the views, builds the sort bar and
 * calls init, which makes the first request. loadData copies the current sort into mRequestInfo,
 * cancels any earlier call and hands the result to the adapter and the state view.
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
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.SortBarLayout;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.adapter.RouteAgentDetailAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.request.RouteAgentFilterRequesInfo;
import com.torneza.newlink.manager.model.response.ManageRouteResponse;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class RouteGroupDetailListActivity extends BaseActivity {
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
    /**
     * The pending list request, cancelled when a new load starts and in onDestroy.
     */
    private HttpCall<Result<ListVo<ManageRouteResponse.AgentDetailList>>> listCallArea;
    private RouteAgentDetailAdapter mAdapter;
    private String mTimeStr;
    private String SORT_ASC = "asc";
    private String SORT_DESC = "desc";
    private String orderStr;
    private String sortStr;
    /**
     * Reused for every load: bundle values fill its time range and org code, and loadData rewrites
     * its sort fields.
     */
    private RouteAgentFilterRequesInfo mRequestInfo = new RouteAgentFilterRequesInfo();
    private Unbinder mUnbinder;
    private String titleStr;

    @OnClick(R.id.btn_back)
    public void clickBack() {
        finish();
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        String mGroupName = bundle.getString(GROUP_NAME);
        mTimeStr = bundle.getString(TIME_INFO);
        // limit is cleared and the time range copied before orgCode is set, so the bundle's group
        // code is the value sent whatever trans copies.
        mRequestInfo.limit = null;
        mRequestInfo.trans((TimeRequestInfo) bundle.getSerializable("info"));
        mRequestInfo.orgCode = bundle.getString(GROUP_CODE);
        // The list number is a String here and may be null. RouteAreaDetailListActivity passes
        // null, which gives a title of the formatted group name alone; otherwise
        // str_agent_list_number is filled with it, for example "8".
        String listNumber = bundle.getString(LIST_NUMBER);
        if (listNumber != null)
            titleStr = DataUtil.getFormatValue(mGroupName) + getString(R.string.str_agent_list_number, listNumber);
        else
            titleStr = DataUtil.getFormatValue(mGroupName);
    }

    /**
     * Packs the arguments under the keys initIntentData reads. listNumber is stored with
     * putString, so callers pass it as text or null.
     */
    public static Bundle newTransBundle(String name, String code, TimeRequestInfo requestInfo, String timeStr, String listNumber) {
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_NAME, name);
        bundle.putString(GROUP_CODE, code);
        bundle.putString(TIME_INFO, timeStr);
        bundle.putString(LIST_NUMBER, listNumber);
        bundle.putSerializable("info", requestInfo);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_route_detail);
        // Uses the same page-view event path as RouteAreaDetailListActivity.
        DigStatisticsManager.savePvEvent("home/tour/teaminfo");
        mUnbinder = ButterKnife.bind(this);
        initSortView();
        init();
    }

    private void initSortView() {
        // Labels and sort values are paired by index, so order_array must have at least as many
        // entries as sort_array. Only index 3 gets true for the third constructor argument.
        String[] sortArray = getResources().getStringArray(R.array.sort_array);
        String[] upSortArray = getResources().getStringArray(R.array.order_array);
        mSortView.setIconLeftMargin(15).setTabTextSize(15).setDefaultAsc(false);
        mSortView.setOnClickTabListener(new SortBarLayout.OnClickTabListener() {
            @Override
            public void onClickTab(int position, SortBarLayout.SortTabEntity value, boolean isClick) {
                // A tab choice is always stored, but a request is sent only when isClick is true;
                // otherwise the next loadData uses it.
                orderStr = value.value;
                sortStr = value.isAsc ? SORT_ASC : SORT_DESC;
                if (isClick) {
                    loadData();
                }
            }
        });

        List<SortBarLayout.SortTabEntity> sortEntityList = new ArrayList();
        for (int i = 0; i < sortArray.length; i++) {
            sortEntityList.add(new SortBarLayout.SortTabEntity(sortArray[i], upSortArray[i], i == 3, false, i));
        }
        mSortView.setData(sortEntityList);
    }

    private void init() {
        mAdapter = new RouteAgentDetailAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // Retry reissues the request with the current sort.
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
        // Cancels the earlier call before replacing the field, so only the newest request is left
        // running.
        if (listCallArea != null) {
            listCallArea.cancel();
        }
        listCallArea = ApiClient.create(Api.class).getRouteDetailResponse(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        listCallArea.enqueue(new SimpleCallback<Result<ListVo<ManageRouteResponse.AgentDetailList>>>() {
            @Override
            public void onResponse(HttpCall<Result<ListVo<ManageRouteResponse.AgentDetailList>>> call, Result<ListVo<ManageRouteResponse.AgentDetailList>> response) {
                // Success needs errno 0 and a non-null list. Otherwise the no-data state is shown
                // and the adapter keeps its old rows.
                if (response != null && response.errno == 0 && response.data != null && response.data.voList != null) {
                    if (response.data.voList.size() == 0) {
                        // 3: empty state
                        mStateView.setState((byte) 3);
                    } else {
                        mStateView.normal();
                    }
                    // An empty list is passed too, clearing rows from the previous load.
                    mAdapter.setDatas(response.data.voList);
                } else {
                    mStateView.noDate(mContext);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels before unbinding, because the callback touches mStateView and mAdapter.
        if (listCallArea != null) {
            listCallArea.cancel();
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
