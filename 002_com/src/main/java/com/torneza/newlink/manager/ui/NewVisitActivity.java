/*
 * Shows the supervisor's paged list of visit records for a time range and agent filter, all kept
 * in mRequestInfo. The time range arrives through the bundle built by newTransBundle, and picking
 * an agent in the filter view updates searchAgentId and reloads the list. getDatas posts
 * mRequestInfo with an offset for the current page, and on a valid response hands the list to the
 * base list activity. The same response fills the header's visit count and company visit count.
 * Pending calls and the filter handler are cancelled, and views unbound, when the activity is
 * destroyed.
 */
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.manager.IRouteAgentFilterDataSet;
import com.torneza.newlink.libcore.ui.manager.RouteAgentFilterBlockView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.adapter.NewVisitAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.bean.VisitResult;
import com.torneza.newlink.manager.model.request.AgentFilterRequestInfo;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Description   主管视图-带看（新）
 */
public class NewVisitActivity extends BaseListActivityL<VisitResult.VisitInfoBean>implements RouteAgentFilterBlockView.OnFilterItemClick{

    @BindView(R.id.filter_view)
    RouteAgentFilterBlockView filterView;
    @BindView(R.id.tv_bar_right)
    View btnFilter;
    public static final String KEY_TIME_RANGE_STR = "key_time_range";   //一进页面的时间筛选字段
    public static final String DEFAULT_NULL = "--";
    private String timeRangeStr;

    private ManagerHeadView mManagerHeadView;// ListView头部
    private List<VisitResult.VisitInfoBean> mVisitBeanList;// 带看实时数据
    private String mVisitCountStr;// 带看数量
    private String mCompanyVisitCountStr;// 公司带看数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DigStatisticsManager.savePvEvent("home/tour/visit");
        handleFilter();
    }

    private RouteAgentFilterHandler mFilterHandler;
    /**
     * Gives the filter handler request params built from mRequestInfo so its agent options match
     * the list query, then binds it to the filter block and right bar button and starts loading
     * filter data.
     */
    private void handleFilter() {
        mFilterHandler = new RouteAgentFilterHandler();
        mFilterHandler.setRequestParams(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        mFilterHandler.bindFilterView(filterView,btnFilter,true);
        mFilterHandler.getFilterData(false);
        filterView.setOnFilterItemClick(this);
    }

    @Override
    public void onFilterItemClick(int index, IRouteAgentFilterDataSet data) {

        // The first filter entry removes the agent restriction, and any other entry restricts the
        // list to that entry's value; either way the list reloads from the first page through
        // onLoadingRefresh.
        if(index==0) {
            mRequestInfo.searchAgentId = null;
        }else {
            mRequestInfo.searchAgentId = data.getValue();
        }

        onLoadingRefresh();
    }

  @OnClick(R.id.btn_back)
    public void clickBtnBack() {
        finish();
    }


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_new_visit);
        mUnbinder = ButterKnife.bind(this);
        setTitle(R.string.str_new_see_by_see_title_text);
        setRightTitle(R.string.new_increase_see_select);
    }

    private Unbinder mUnbinder;
    private AgentFilterRequestInfo mRequestInfo = new AgentFilterRequestInfo();
    /**
     * Keys written here are the ones initIntentData reads back, so a caller should build the
     * launch extras with this method.
     */
    public static Bundle newTransBundle(String timeRangeText, TimeRequestInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TIME_RANGE_STR, timeRangeText);
        bundle.putSerializable("info", info);
        return bundle;
    }

    @Override
    protected void initIntentData(Bundle data) {
        super.initIntentData(data);
        // With no extras, timeRangeStr stays null and mRequestInfo keeps its defaults.
        if (data!=null) {
            timeRangeStr = data.getString(KEY_TIME_RANGE_STR);
            TimeRequestInfo info = (TimeRequestInfo) data.getSerializable("info");
            mRequestInfo.trans(info);
        }
    }

    @Override
    protected View initHeaderChildView() {
        mManagerHeadView = new ManagerHeadView(this);
        // Only the time range is shown until the first response arrives and
        // initManagerHeadViewText adds the counts.
        mManagerHeadView.setText(timeRangeStr, null, null);
        mManagerHeadView.setPadding(DensityUtil.dip2px(this, 17), 0, DensityUtil.dip2px(this, 17), 0);
        return mManagerHeadView;
    }
    @Override
    protected BaseListAdapter<VisitResult.VisitInfoBean> getAdapter() {
        return new NewVisitAdapter(this);
    }

    private HttpCall<Result<VisitResult>> listCall;//获取带看列表

    @Override
    protected void getDatas() {
        // Converts the page index to a row offset; for example, page 2 with a limit of 20 requests
        // rows from offset 40.
        mRequestInfo.offset = getPageIndex() * mRequestInfo.limit;
        // Cancels any request still pending so an older, slower response cannot replace the data
        // of a newer page or filter.
        if (listCall != null) {
            listCall.cancel();
        }
        listCall = ApiClient.create(Api.class).getVisitListResponse(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        listCall.enqueue(new SimpleCallback<Result<VisitResult>>() {
            @Override
            public void onResponse(HttpCall<Result<VisitResult>> call, Result<VisitResult> response) {
                int total = 0;
                // The list and header are updated only when errno is 0 and data with a list is
                // present; a valid response with no list yields an empty list.
                if (response != null && response.errno == 0) {
                    if (response.data != null && response.data.list != null) {
                        setTotalPages(getTotalPages(response.data.total));
                        total = response.data.total;
                        mVisitBeanList = response.data.list;
                        mVisitCountStr = response.data.visit_count;
                        mCompanyVisitCountStr = response.data.company_visit_count;
                        mVisitCountStr = response.data.visit_count;
                        initManagerHeadViewText();
                    } else {
                        mVisitBeanList = new ArrayList<>();
                    }
                }
                setDatas(mVisitBeanList);
                handleAssistData(mVisitBeanList,total);

            }
        });


    }

    /**
     * 更新time栏右边和下面文字
     */
    private void initManagerHeadViewText() {
        // Joins the two formatted counts with a slash, for example 12 and 340 become "12/340",
        // then puts the result into the header title format string.
        String afterDotStr = DataUtil.getFormatValue(mVisitCountStr) + "/" + DataUtil.getFormatValue(mCompanyVisitCountStr);
        String titleAbove = String.format(getString(R.string.str_new_see_by_see_title), afterDotStr);
        mManagerHeadView.setText(timeRangeStr, null, titleAbove);
        mManagerHeadView.invalidate();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before unbinding so their callbacks do not reach views
        // after the bindings are cleared.
        if (listCall//获取列表
                != null) {
            listCall.cancel();
        }
        if (mFilterHandler!=null) {
            mFilterHandler.cancel();
        }
        mUnbinder.unbind();
        super.onDestroy();
    }





}
