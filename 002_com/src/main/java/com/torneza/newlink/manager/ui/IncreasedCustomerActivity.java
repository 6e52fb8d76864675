/*
 * Shows a paged list of newly added customers for a time range, with a header that shows the range
 * and two figures passed in the launch extras. The time range comes from a TimeRequestInfo in the
 * saved state and is copied into a RequestInfo, which also carries paging and filter fields. The
 * filter controller built in onCreate gets that same RequestInfo and calls onFilterRefresh to
 * reload. getDatas turns the RequestInfo into body parameters for each page and cancels any
 * earlier call first. A row tap opens that customer's detail screen.
 */
package com.torneza.newlink.manager.ui;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.analytics.dig.DigStatisticsManager;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DateUtil;
import com.torneza.newlink.libbase.util.RequestMapGenerateUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.bean.NewHousePrivateCustomerBean;
import com.torneza.newlink.libcore.model.response.ListVo;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.ui.manager.RouteAgentFilterBlockView;
import com.torneza.newlink.libcore.view.filterbar.FilterBarLayout;
import com.torneza.newlink.libcore.view.filterbar.OnFilterRefreshListener;
import com.torneza.newlink.manager.R2;
import com.torneza.newlink.manager.adapter.InscreasedCustomersAdapter;
import com.torneza.newlink.manager.global.api.Api;
import com.torneza.newlink.manager.ui.timetab.TimeRequestInfo;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.router2.Router;

import java.util.Date;

public class IncreasedCustomerActivity extends BaseListActivityL<NewHousePrivateCustomerBean>
        implements OnFilterRefreshListener {

    /**
     * Intent extra key whose string initHeaderChildView shows as-is in the header's
     * repeat-customer field.
     */
    public static final String KEY_CUSTOMER_REPEAT = "key_customer_repeat";

    /**
     * Intent extra key for the preformatted valid-rate text that initHeaderChildView puts in the
     * header.
     */
    public static final String KEY_VALID_RATE_STRING = "key_valid_rate_string";

    @BindView(R2.id.btn_back)
    LinearLayout btnBack;

    @BindView(R2.id.filter)
    FilterBarLayout mFilterBarLayout;
    @BindView(R.id.fl_panel)
    FrameLayout mFlPanel;
    @BindView(R.id.lv_filter)
    ListView mLvFilter;
    @BindView(R.id.agent_panel)
    RouteAgentFilterBlockView mViewAgentPanel;
    /**
     * Only the latest list request is kept, so getDatas and onDestroy can cancel it before it
     * delivers.
     */
    private HttpCall<Result<ListVo<NewHousePrivateCustomerBean>>> listCall;
    /**
     * Shared request state: built in initIntentData, handed to the filter controller, and turned
     * into body parameters in getDatas.
     */
    private RequestInfo mRequestInfo;

    @Keep
    public static class RequestInfo extends TimeRequestInfo {

        private static final long serialVersionUID = -1577078242559492296L;

        public Integer offset;
        public Integer limit;
        public String source;
        public String isDuplicated;
        public String searchAgentId;
        public String sort;

        public RequestInfo(TimeRequestInfo info) {
            init(info);
        }

        /**
         * Copies only the time window and type; a null info leaves them at their defaults, and the
         * paging and filter fields are not touched.
         */
        public void init(TimeRequestInfo info) {
            if (info != null) {
                startDate = info.startDate;
                endDate = info.endDate;
                type = info.type;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btnBack.setOnClickListener(this);
        // The controller receives the same mRequestInfo object that getDatas sends, and reports
        // filter changes back through onFilterRefresh.
        IncreasedCusFilterController.newInstance(this, mFilterBarLayout, mFlPanel, mViewAgentPanel, mLvFilter, mRequestInfo).setOnFilterRefreshListener(this);
        setTitle(com.torneza.newlink.manager.R.string.new_add_customer_title);
    }

    @Override
    protected void setContentView() {
        setContentView(com.torneza.newlink.manager.R.layout.activity_increased_customer);
        // Binding runs right after this layout is set, so the bound fields are filled before
        // onCreate registers listeners on them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        // Restores the time window saved under "info"; if that key yields nothing, the screen
        // finishes instead of loading without a range.
        if (savedInstanceState != null) {
            TimeRequestInfo timeRequestInfo = (TimeRequestInfo) savedInstanceState.getSerializable("info");
            if (timeRequestInfo == null) {
                finish();
                return;
            }
            mRequestInfo = new RequestInfo(timeRequestInfo);
        }
    }

    @Override
    protected View initHeaderChildView() {
        // startDate and endDate are taken as seconds and multiplied by 1000L for Date; for
        // example, 1500000000 becomes 1500000000000 ms. Both dates are formatted and joined with a
        // dash.
        String string = DateUtil.mDateFormat.format(new Date(mRequestInfo.startDate * 1000L));
        string += "-" + DateUtil.mDateFormat.format(new Date(mRequestInfo.endDate * 1000L));
        View view = getLayoutInflater().inflate(com.torneza.newlink.manager.R.layout.view_head_kezeng, null);
        ((TextView) view.findViewById(com.torneza.newlink.manager.R.id.tv_time)).setText(string);
        ((TextView) view.findViewById(com.torneza.newlink.manager.R.id.tv_valid_rate)).setText(mIntentData.getString(KEY_VALID_RATE_STRING));
        ((TextView) view.findViewById(com.torneza.newlink.manager.R.id.tv_customer_repeat)).setText(mIntentData.getString(KEY_CUSTOMER_REPEAT));
        // Converts 25dp horizontal and 8dp vertical padding to pixels for the current screen
        // density.
        view.setPadding(DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 8), DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 8));
        return view;
    }

    @Override
    protected BaseListAdapter<NewHousePrivateCustomerBean> getAdapter() {
        InscreasedCustomersAdapter adapter = new InscreasedCustomersAdapter(this);
        adapter.hideFirstMarginTop(true);
        return adapter;
    }

    @Override
    protected void getDatas() {
        if (listCall != null) {
            listCall.cancel();
        }
        // Records a page-view event on every load, including refreshes and later pages.
        DigStatisticsManager.savePvEvent("home/tour/custall");
        mRequestInfo.limit = 20;
        // The offset is the page index times the fixed page size of 20, so page index 2 asks for
        // rows starting at offset 40.
        mRequestInfo.offset = getPageIndex() * mRequestInfo.limit;
        listCall = ApiClient.create(Api.class).getIncreasedCustomerResponse(RequestMapGenerateUtil.getBodyParams(mRequestInfo));
        handleCall(listCall);
    }

    @Override
    public void onRealItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewHousePrivateCustomerBean newHousePublicCustomerBean = getItems().get(position);
        // Rows whose bean has disableContact set ignore taps.
        if (newHousePublicCustomerBean.disableContact) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("customerId", newHousePublicCustomerBean.customerId);
        bundle.putBoolean("from_manager", true);
        // Passes both the id and the whole bean, with from_manager set to true, to the detail
        // route.
        bundle.putSerializable("data", newHousePublicCustomerBean);
        Router.create("lianjiaatom://newhouse/customer/detail/private").with(bundle).navigate(mContext);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first; the back button then closes the screen.
        if (v.getId() == com.torneza.newlink.manager.R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a list request that is still pending when the screen goes away.
        if (listCall != null) {
            listCall.cancel();
        }
    }

    @Override
    public void onFilterRefresh() {
        // Reloads the list after a filter change, so the next request carries the filters now held
        // in mRequestInfo.
        onLoadingRefresh();
    }
}
