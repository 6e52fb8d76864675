/*
 * Shows project statistics for the chosen time tab: two headline counts and a list of hot
 * projects. loadData posts the base class's mRequestInfo, filters the response, and passes it to
 * each IRefreshData in mDataList, which either refreshes its part of the screen or reports
 * failure. cancelLoadingBarAndShowView switches the info layout, list and stateView between the
 * loading, content and error states. Tapping a count opens its detail list, carrying the same
 * request info, only when the number shown is above zero.
 */
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.callback.IRefreshData;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.adapter.HotProjectListAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.ProjectDataResponse;
import com.torneza.newlink.manager.ui.timetab.BaseTimeTabActivity;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 项目数据
 */
@Route("lianjiaatom://newhouse/manage/projectdata")
public class ProjectDataActivity extends BaseTimeTabActivity {
    @BindView(R.id.company_project_num)
    TextView mCooperateProjectNum;
    @BindView(R.id.newhouse_project_list)
    FullListView mListViewContainer;
    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;
    @BindView(R.id.rank_list_progress)
    StateView stateView;
    @BindView(R.id.new_add_project_num)
    TextView mNewAddProjectNum;

    @BindView(R.id.btn_back)
    View btnBack;

    @BindView(R.id.all_city_layout)
    LinearLayout allCityLayout;

    @BindView(R.id.increased_projects_layout)
    LinearLayout increaseProjectLayout;

    private HttpCall<Result<ProjectDataResponse>> mCall;
    private ProjectDataResponse mResponse;
    /**
     * Views are refreshed in insertion order, so the header counts are set before the list check
     * can switch the page to its error state.
     */
    private final List<IRefreshData<ProjectDataResponse>> mDataList = new ArrayList<>();
    private HotProjectListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        DigStatisticsManager.savePvEvent("home/project");
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_project_data);
    }

    @Override
    protected void initCustomView() {
        setTitle(R.string.project_data);
        mDataList.add(new HeaderView());
        mDataList.add(new ProjectDataListView());
        // Content stays hidden until the first response decides between the content and error
        // states.
        mInfoLayout.setVisibility(View.INVISIBLE);
        mListViewContainer.setVisibility(View.INVISIBLE);
        //给stateView设置监听
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh(false);
            }
        });

        btnBack.setOnClickListener(this);
        allCityLayout.setOnClickListener(this);
        increaseProjectLayout.setOnClickListener(this);

    }

    @Override
    protected int initSelectPos() {
        return 2;
    }


    @Override
    protected void loadData(final boolean isPullToRefresh, long startTime, long endTime) {
        // Cancelling a pending request also ends its pull-refresh and progress indicators, which
        // leaves the new request in charge of the loading UI.
        if (mCall != null) {
            mCall.cancel();
            pullRefreshFinish();
            mProgressBar.cancel();
        }
        // A pull to refresh already shows its own indicator, so the state view and progress bar
        // are used only for other loads.
        if (!isPullToRefresh) {
            //非下拉刷新时显示加载中
            showProgressBar();
        }
        mCall = ApiClient.create(Api.class).getProjectDataResponse(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        mCall.enqueue(new SimpleCallback<Result<ProjectDataResponse>>() {
            @Override
            public void onResponse(HttpCall<Result<ProjectDataResponse>> call, Result<ProjectDataResponse> response) {
                if (isPullToRefresh) {
                    pullRefreshFinish();
                }
                // With no data at all, both flags are true, so the info layout is hidden and the
                // state view shows the error state.
                if (response == null || response.data == null) {
                    cancelLoadingBarAndShowView(true, true);
                    mResponse = null;
                } else {
                    cancelLoadingBarAndShowView(false, false);
                    mResponse = response.data;
                    mResponse.filterData();
                    // Each view is checked on its own. For example, with counts present but an
                    // empty list, the header still shows the counts while the list view switches
                    // the page to the error state and keeps the info layout visible.
                    for (IRefreshData<ProjectDataResponse> iRefreshData : mDataList) {
                        if (iRefreshData.checkValid(mResponse)) {
                            iRefreshData.refresh(mResponse);
                        } else {
                            iRefreshData.onFailed();
                        }
                    }
                }
            }
        });
    }

    private void showProgressBar() {
        stateView.setVisibility(View.VISIBLE);
        stateView.normal();
        mProgressBar.show();
    }

    /**
     * isLoadError hides the list and puts the state view into the state used here for errors,
     * otherwise it hides the state view and shows the list. Independently, isShowRemark hides the
     * info layout.
     */
    private void cancelLoadingBarAndShowView(boolean isLoadError, boolean isShowRemark) {
        mProgressBar.cancel();
        mInfoLayout.setVisibility(isShowRemark ? View.GONE : View.VISIBLE);
        if (isLoadError) {
            mListViewContainer.setVisibility(View.GONE);
            stateView.setState((byte) 3);
        } else {
            stateView.setVisibility(View.GONE);
            mListViewContainer.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {

        super.onClick(v);
        // The current request info travels with either detail screen so it can query the same time
        // range.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mRequestInfo);
        int i = v.getId();
        if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.all_city_layout) {

            // Navigation depends on the number currently displayed, so a count of 0 leaves the
            // user on this page.
            float project = SafeParseUtil.parseFloat(mCooperateProjectNum.getText().toString());
            if (project > 0) {
                // The displayed count string is passed to the next screen under "from".
                bundle.putString("from",mCooperateProjectNum.getText().toString());
                IntentUtil.goToOthers(mContext, WholeCooProjectsActivity.class, bundle);
            }

        } else if (i == R.id.increased_projects_layout) {
            float project = SafeParseUtil.parseFloat(mNewAddProjectNum.getText().toString());
            if (project > 0) {
                bundle.putString("from",mNewAddProjectNum.getText().toString());
                IntentUtil.goToOthers(mContext, IncreasedCooProjectsActivity.class, bundle);
            }
        }
    }

    /**
     * Fills the two headline counts and accepts every response, because either count may be empty.
     */
    private class HeaderView implements IRefreshData<ProjectDataResponse> {

        @Override
        public void refresh(@NonNull ProjectDataResponse response) {
            mCooperateProjectNum.setText(response.city_count);
            mNewAddProjectNum.setText(response.new_count);
        }

        @Override
        public boolean checkValid(@NonNull ProjectDataResponse response) {
            //合作项目总数以及新增合作项目允许为空
            return true;
        }

        @Override
        public void onFailed() {
        }
    }


    /**
     * Fills the hot project list and rejects a response whose list is null or empty, which
     * triggers the error state through onFailed.
     */
    private class ProjectDataListView implements IRefreshData<ProjectDataResponse> {
        @Override
        public void refresh(@NonNull ProjectDataResponse response) {
            initHotProject(response.list);
        }

        @Override
        public boolean checkValid(@NonNull ProjectDataResponse response) {
            //这个view的数据不允许为空
            return response.list != null && response.list.size() > 0;
        }

        @Override
        public void onFailed() {
            cancelLoadingBarAndShowView(true, false);
        }


        private void initHotProject(List<ProjectDataResponse.HotProjectItem> list) {
            // The adapter is created once and reused, so later refreshes only replace its data.
            if (adapter == null) {
                adapter = new HotProjectListAdapter(ProjectDataActivity.this);
                mListViewContainer.setAdapter(adapter);
            }
            adapter.setDatas(list);

            // Builds a "view more" row that opens the full cooperative project list, without the
            // above-zero check used by the header tap.
            TextView textView = new TextView(ProjectDataActivity.this);
            textView.setBackgroundResource(R.drawable.bg_newhouse_card);
            textView.setGravity(Gravity.CENTER);
            textView.setText("查看更多");
            textView.setTextColor(getResources().getColor(R.color.color_333333));
            // Converts 14 dp to pixels and applies the size in pixel units, so the text scales
            // with screen density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(mContext, 14));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 45));
            params.bottomMargin = DensityUtil.dip2px(mContext, 17);
            textView.setLayoutParams(params);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mRequestInfo);
                    bundle.putString("from",mCooperateProjectNum.getText().toString());
                    IntentUtil.goToOthers(mContext, WholeCooProjectsActivity.class, bundle);
                }
            });
            // The row is added after the adapter's items on each refresh.
            mListViewContainer.addView(textView);
        }


    }

    @Override
    protected void onDestroy() {

        // The pending request is cancelled so its callback does not update views of a destroyed
        // activity.
        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }
}
