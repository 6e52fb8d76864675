/*
 * Shows customer conversion figures for the time range chosen through BaseTimeTabActivity,
 * narrowed by the channel and area-or-agent filters of CustomerTransFilterTab. prepareFilter
 * fetches the filter options with mRequestInfo, and handlerFilterData turns them into beans for
 * the tab. A pick comes back through onFilterClicked, which writes server keys into mTransRequest
 * and calls loadData. loadData copies the time range into mTransRequest, fetches the figures and
 * passes them to each IRefreshData in mViewList. prepareFilter runs at creation and again on each
 * real tab change, and onDestroy cancels both requests.
 */
package com.torneza.newlink.manager.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.callback.IRefreshData;
import com.torneza.newlink.libcore.model.bean.NewHouseFilterBean;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.util.DecimalUtils;
import com.torneza.newlink.libcore.view.fulllist.FullListView;
import com.torneza.newlink.manager.R;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.model.response.CustomerTransFilterResponse;
import com.torneza.newlink.manager.model.response.CustomerTransformedResponse;
import com.torneza.newlink.manager.ui.timetab.BaseTimeTabActivity;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.torneza.newlink.manager.ui.transbar.TransBarAdapter;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.ui.view.StateView;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 客源转化
 */
@Route("lianjiaatom://newhouse/manage/customertransform")
public class CustomerTransformedActivity extends BaseTimeTabActivity implements CustomerTransFilterTab.OnFilterClickListener, CustomerTransFilterTab.OnListViewTouchListener {

    /**
     * Shown in place of any rate the server leaves empty.
     */
    private static final String DEFAULT_NULL = "--";
    /**
     * Held so a newer request can cancel the one in flight, and so onDestroy can cancel both
     * calls.
     */
    private HttpCall<Result<CustomerTransformedResponse>> mCall;
    private HttpCall<Result<CustomerTransFilterResponse>> mFilterCall;

    @BindView(R.id.customer_trans_bucket)
    CommonTextView mTransTitle;//用于接收后台返回的转为成交的百分比

    @BindView(R.id.real_custom)
    CommonTextView mTvCustomerPrivate;

    @BindView(R.id.refresh_custom)
    CommonTextView mTvVisitSubscribe;

    @BindView(R.id.finish_custom)
    CommonTextView mTvPrivateVisit;

    @BindView(R.id.valid_info)
    CommonTextView mTvThreeFirstRecordRate;//3天初访率

    @BindView(R.id.invalid_info)
    CommonTextView mTvSevenFirstRecordRate;//7天初访率

    @BindView(R.id.refresh_info)
    CommonTextView mTvFifteenFirstRecordRate;//15天初访

    @BindView(R.id.fullListView)
    FullListView mFullListView;//展示漏斗页面

    private TransBarAdapter mTransBarAdapter;

    @BindView(R.id.content)
    View mContent;
    @BindView(R.id.statView)
    StateView mStateView;
    @BindView(R.id.filter_tab)
    CustomerTransFilterTab mFilterTab;

    @BindView(R.id.btn_back)
    LinearLayout mBackTv;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    private CustomerTransRequest mTransRequest;

    /**
     * Raw server lists are kept because onFilterClicked maps the reported bean position back into
     * them to read the keys.
     */
    private List<CustomerTransFilterResponse.Channels> mChannels;
    private List<CustomerTransFilterResponse.Areas> mAreas;
    private List<CustomerTransFilterResponse.AgentInfoForFilter> agents;

    /**
     * Every section updated from a conversion response; loadData walks this list in order.
     */
    private final List<IRefreshData<CustomerTransformedResponse>> mViewList = new ArrayList<>();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_customer_transformed);
    }

    @Override
    protected void initCustomView() {
        setTitle(R.string.str_customer_transformed_title);
        mViewList.add(new AnalysticView());
        mTransBarAdapter = new TransBarAdapter(this);
        mFullListView.setAdapter(mTransBarAdapter);
        // mTransRequest is created once and kept, so the chosen filter keys carry over between
        // loads and time-tab changes.
        mTransRequest = new CustomerTransRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackTv.setOnClickListener(this);
        mFilterTab.setOnFilterClickListener(this);
        mFilterTab.setOnListViewTouchListener(this);
        // The filter lists load right away, using the base class's current time range.
        prepareFilter();

        DigStatisticsManager.savePvEvent("home/cusConversion");
    }

    //筛选数据的接口
    private void prepareFilter() {
        // Cancelling first stops an older filter response from overwriting the lists after a tab
        // change.
        if (mFilterCall != null) {
            mFilterCall.cancel();
        }

        mFilterCall = ApiClient.create(Api.class).getCustomerTransFilterResponse(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        mFilterCall.enqueue(new SimpleCallback<Result<CustomerTransFilterResponse>>() {
            @Override
            public void onResponse(HttpCall<Result<CustomerTransFilterResponse>> call, Result<CustomerTransFilterResponse> response) {
                // Filter data is used only when errno is 0; otherwise the tab keeps its current
                // lists.
                if (response == null || response.errno != 0 || response.data == null) {
                    return;
                }

                mChannels = response.data.channels;
                mAreas = response.data.areas;
                agents = response.data.agents;
                handlerFilterData();
            }
        });
    }

    //将三个条件返回数据进行封装
    private void handlerFilterData() {
        List<NewHouseFilterBean> channelList = null;
        List<NewHouseFilterBean> groupList = null;

        if (mChannels != null && mChannels.size() > 0) {
            channelList = new ArrayList<>();
            for (int i = 0; i < mChannels.size(); i++) {
                NewHouseFilterBean bean = new NewHouseFilterBean();
                bean.position = i;
                bean.name = mChannels.get(i).channel_name;
                bean.value = mChannels.get(i).value_text;
                channelList.add(bean);
            }
        }

        // The right list is built from areas when any exist, and from agents only otherwise.
        // onFilterClicked applies the same test, so a reported position always indexes the list it
        // came from.
        if (mAreas != null && mAreas.size() > 0) {
            groupList = new ArrayList<>();
            for (int i = 0; i < mAreas.size(); i++) {
                NewHouseFilterBean bean = new NewHouseFilterBean();
                bean.position = i;
                bean.name = mAreas.get(i).area_name;
                bean.value = mAreas.get(i).value_text;
                groupList.add(bean);
            }
        } else if (agents != null && agents.size() > 0) {
            groupList = new ArrayList<>();

            for (int i = 0; i < agents.size(); i++) {
                NewHouseFilterBean bean = new NewHouseFilterBean();
                bean.position = i;
                bean.name = agents.get(i).agent_name;
                bean.value = agents.get(i).value_text;
                bean.agent_status = agents.get(i).agent_status;
                bean.agent_status_text = agents.get(i).agent_status_text;
                groupList.add(bean);
            }
        }
        // A source that is empty or missing reaches the tab as null, and that side of the tab then
        // stays unchanged.
        mFilterTab.setData(channelList, groupList);
    }

    @Override
    protected void loadData(final boolean isPullToRefresh, long startCostTime, long startStartTime) {
        // Cancels the previous stats request and ends both loading indicators, so a new load never
        // stacks on an old one.
        if (mCall != null) {
            mCall.cancel();
            pullRefreshFinish();
            mProgressBar.cancel();
        }

        if (!isPullToRefresh) {
            mProgressBar.show();
        }

        // Only the time fields are refreshed here, so filter keys set in onFilterClicked stay in
        // the request.
        mTransRequest.setBaseRequest(mRequestInfo);
        mCall = ApiClient.create(Api.class).getCustomerTransformedResponse(RequestMapGenerateUtil.getBodyParams(mTransRequest));
        mCall.enqueue(new SimpleCallback<Result<CustomerTransformedResponse>>() {
            @Override
            public void onResponse(HttpCall<Result<CustomerTransformedResponse>> call, Result<CustomerTransformedResponse> response) {
                if (isPullToRefresh) {
                    pullRefreshFinish();
                } else {
                    mProgressBar.cancel();
                }
                // A missing response or data switches to the empty state. errno is not checked on
                // this path.
                if (response == null || response.data == null) {
                    mContent.setVisibility(View.GONE);
                    mStateView.noDate(CustomerTransformedActivity.this);
                    return;
                }

                // A section whose check fails hides the content and sets state 3. A passing
                // section shows the content and sets state 0.
                for (IRefreshData<CustomerTransformedResponse> data : mViewList) {
                    if (data.checkValid(response.data)) {
                        data.refresh(response.data);
                        mContent.setVisibility(View.VISIBLE);
                        mStateView.setState((byte) 0);
                    } else {
                        mContent.setVisibility(View.GONE);
                        mStateView.setState((byte) 3);
                    }
                }
            }
        });
    }

    @Override
    protected int initSelectPos() {
        // Given to BaseTimeTabActivity as the initial selection position.
        return 2;
    }

    @Override
    public void onFilterClicked(int condition, int position) {
        if (condition == CustomerTransFilterTab.LEFT_CONDITION) {
            // Left picks always index mChannels, because the left list is built only from
            // channels.
            mTransRequest.channel = mChannels.get(position).channel_key;
        } else if (condition == CustomerTransFilterTab.RIGHT_CONDITION) {
            if (mAreas != null && mAreas.size() > 0) {
                CustomerTransFilterResponse.Areas areas = mAreas.get(position);
                mTransRequest.areaType = areas.area_type;
                mTransRequest.areaCode = areas.area_code;
            } else {
                CustomerTransFilterResponse.AgentInfoForFilter agent = agents.get(position);
                mTransRequest.agent = agent.agent_id;
            }
        }
        loadData(false, 0, 0);
    }

    @Override
    public void onDownMove() {
        // While a finger is down or moving on the drop-down list, the outer ScrollView must not
        // take over the gesture, so the inner list can scroll.
        mScrollView.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onUpCancel() {
        // Hands scrolling back to the ScrollView once the touch ends or is cancelled.
        mScrollView.requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onTabRealChanged() {
        super.onTabRealChanged();
        // Filter options depend on the time range, so they are fetched again for the new tab.
        prepareFilter();
    }

    @Override
    protected void onDestroy() {
        if (mFilterCall != null) {
            mFilterCall.cancel();
        }

        if (mCall != null) {
            mCall.cancel();
        }
        super.onDestroy();
    }

    private class AnalysticView implements IRefreshData<CustomerTransformedResponse> {

        @Override
        public boolean checkValid(@NonNull CustomerTransformedResponse data) {
            // A response without list entries counts as invalid, which also keeps the list.get(0)
            // in refresh from running on an empty list.
            return CollectionUtil.isNotEmpty(data.list);
        }

        @Override
        public void refresh(@NonNull CustomerTransformedResponse data) {
            if (!StringUtil.isEmpty(data.customer_deal_rate)) {
                String content = getString(R.string.str_customer_subscribe_title) + data.customer_deal_rate;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
                // The span covers the whole of customer_deal_rate, which is added after the title
                // string.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a4d")), 7, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE); //从第八个字符到末尾字体颜色为红色
                mTransTitle.setText(spannableString);
            }

            // Bars are scaled against the first entry's value, parsed with SafeParseUtil.
            mTransBarAdapter.setMaxValue(SafeParseUtil.parseInt(data.list.get(0).value));
            mTransBarAdapter.setData(data.list);

            if (!StringUtil.isEmpty(data.customer_register_rate)) {
                mTvCustomerPrivate.setText(data.customer_register_rate);
            } else {
                mTvCustomerPrivate.setText(DEFAULT_NULL);
            }

            if (!StringUtil.isEmpty(data.register_visit_rate)) {
                mTvPrivateVisit.setText(data.register_visit_rate);
            } else {
                mTvPrivateVisit.setText(DEFAULT_NULL);
            }

            if (!StringUtil.isEmpty(data.visit_deal_rate)) {
                mTvVisitSubscribe.setText(data.visit_deal_rate);
            } else {
                mTvVisitSubscribe.setText(DEFAULT_NULL);
            }

            if (!StringUtil.isEmpty(data.three_days_visit_rate)) {//3天初访率
                mTvThreeFirstRecordRate.setText(data.three_days_visit_rate);
            } else {
                mTvThreeFirstRecordRate.setText(DEFAULT_NULL);
            }

            if (!StringUtil.isEmpty(data.seven_days_visit_rate)) {//7天初访率
                mTvSevenFirstRecordRate.setText(data.seven_days_visit_rate);
            } else {
                mTvSevenFirstRecordRate.setText(DEFAULT_NULL);
            }
            if (!StringUtil.isEmpty(data.fifteen_days_visit_rate)) {//15天初访
                mTvFifteenFirstRecordRate.setText(data.fifteen_days_visit_rate);
            } else {
                mTvFifteenFirstRecordRate.setText(DEFAULT_NULL);
            }
        }

        @Override
        public void onFailed() {

        }
    }


    /**
     * Gives "0" when either input is empty or the denominator parses to zero or below. Otherwise
     * the ratio is formatted by DecimalUtils.percentFormat, e.g. "3" and "12" give 0.25.
     */
    private String getPercentStr(String molecular, String denominator) {
        if (TextUtils.isEmpty(molecular) || TextUtils.isEmpty(denominator)) {
            return "0";
        }
        if (SafeParseUtil.parseInt(denominator) <= 0) {
            return "0";
        }
        float percent = (SafeParseUtil.parseInt(molecular) * 1f / SafeParseUtil.parseInt(denominator) * 1f);
        return DecimalUtils.percentFormat(percent);
    }

    /**
     * Sent as the body of the stats request, and it extends the base time request with filter
     * keys.
     */
    public static class CustomerTransRequest extends TimeRequestInfo {

        private static final long serialVersionUID = 7683957169935123867L;

        /**
         * 区域类型，默认为0
         */
        public String areaType = "0";
        /**
         * These stay unset until the user picks a filter, and a new pick on the right side
         * overwrites only the fields for its source.
         */
        public String areaCode;
        public String channel;
        public String agent;

        /**
         * Copies only startDate, endDate and type, so the filter fields set earlier survive every
         * call.
         */
        public void setBaseRequest(TimeRequestInfo timeRequestInfo) {
            startDate = timeRequestInfo.startDate;
            endDate = timeRequestInfo.endDate;
            type = timeRequestInfo.type;
        }
    }
}
