/*
 * Shows a manager's settlement summary for one year and month, with one list row per agent.
 * initIntentData stores the year and month from the launch bundle, getPageCall uses them to build
 * the request, and updateUI fills the header text views and the list from the loaded result.
 * Tapping a row opens SettlementPerformanceThirdActivity in FROM_TWO mode with that row's id, type
 * and title and the same year and month, but only when the row's count is positive.
 * Pull-to-refresh is wired only if the refresh view exists, and onLoadFinish stops its spinner.
 */
package com.torneza.newlink.ui.agent.performance;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libbase.view.StateLayout;
import com.torneza.newlink.libcore.base.BaseOldLoadActivity;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.libcore.view.MySwipeRefreshLayout;
import com.torneza.newlink.ui.agent.model.SettlementPerformanceResult;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

public class SettlementPerformanceActivity extends BaseOldLoadActivity<SettlementPerformanceResult> {

    @BindView(R.id.lv_performance_settlement)
    ListView mListPerformanceSettlement;

    @BindView(R.id.tv_title)
    CommonTextView mTvTitle;

    @BindView(R.id.tv_lastmounth_perfm)
    CommonTextView mTvLastmounthPerfm;

    @BindView(R.id.tv_header_title)
    CommonTextView mTvHeaderTitle;

    @BindView(R.id.tv_total_perfm)
    CommonTextView mTvTotalPerfm;

    @BindView(R.id.tv_see_count)
    CommonTextView mTvSeeCount;

    @BindView(R.id.tv_by_see_count)
    CommonTextView mTvBySeeCount;

    @BindView(R.id.tv_first_increase_and_effective_count)
    CommonTextView mTvFirstIncreaseAndEffectiveCount;

    @BindView(R.id.tv_second_increase_and_effective_count)
    CommonTextView mTvSecondIncreaseAndEffectiveCount;

    @BindView(R.id.tv_rengou_count)
    CommonTextView mTvRengouCount;

    @BindView(R.id.tv_rengou_kuazu_count)
    CommonTextView mTvRengouKuazuCount;

    @BindView(R.id.ll_dai_kan)
    LinearLayout mLlDaikan;

    @BindView(R.id.ll_ren_gou)
    LinearLayout mLlRengou;

    @BindView(R.id.ll_customer)
    LinearLayout mLlCustomer;

    @BindView(R.id.container_perfm_bottom)
    LinearLayout mContainerPerfmBottom;

    private SettlementPerformanceAdapter mAdapter;

    /**
     * Raw strings read from the "performance_year" and "performance_month" extras. They are null
     * when an extra is absent, and are passed unchanged into the request and forwarded to the
     * detail screen.
     */
    private String mYear;
    private String mMonth;
    /**
     * Looked up by id in init rather than bound by ButterKnife, so it can be null if the layout
     * lacks the view; initRefreshView and onLoadFinish both check for that.
     */
    MySwipeRefreshLayout mRefreshView;


    @Override
    protected HttpCall<Result<SettlementPerformanceResult>> getPageCall() {
        // The year and month must already be stored by initIntentData, because they go into the
        // request exactly as they are.
        return ApiClient.create(PerformanceApi.class).getManagerSettlement(mYear, mMonth);
    }

    @Override
    protected int getLayoutResId() {
        return com.torneza.newlink.R.layout.activity_manager_settlement;
    }

    @Override
    protected void init() {
        // Binding has to come first, because every @BindView field below stays null until this
        // call.
        ButterKnife.bind(this);
        setTitle(com.torneza.newlink.R.string.work_my_performace);

        mRefreshView = (MySwipeRefreshLayout) findViewById(com.torneza.newlink.R.id.refresh);

        initRefreshView();
    }


    @Override
    protected void updateUI(@NonNull final SettlementPerformanceResult data) {
        mTvTitle.setText(getResources().getString(com.torneza.newlink.R.string.work_settle_manage_title));
        // mBtnBack is inherited rather than declared here, and its listener is set again on every
        // updateUI call.
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The header layout is shared with other screens, so the last-month line is hidden and the
        // count and label slots are reused for the deal total, addition and deduction.
        mTvLastmounthPerfm.setVisibility(View.GONE);
        mTvHeaderTitle.setText(getResources().getString(com.torneza.newlink.R.string.work_settlement_manager_title, getFormatValue(mMonth)));
        mTvTotalPerfm.setText(getFormatValue(data.performance));
        mTvSeeCount.setText(com.torneza.newlink.R.string.work_settlement_deal_all);
        mTvBySeeCount.setText(getFormatValue(data.dealCount + ""));
        mTvFirstIncreaseAndEffectiveCount.setText(com.torneza.newlink.R.string.work_settlement_increase);
        // addition and deduction are shown as received, without the "--" fallback that
        // getFormatValue gives the fields above.
        mTvSecondIncreaseAndEffectiveCount.setText(data.addition);
        mTvRengouCount.setText(com.torneza.newlink.R.string.work_settlement_decrease);
        mTvRengouKuazuCount.setText(data.deduction);

        // A new adapter is built on every update, replacing any earlier one together with its
        // rows.
        mAdapter = new SettlementPerformanceAdapter(this);
        mAdapter.setDatas(data.list);
        mListPerformanceSettlement.setAdapter(mAdapter);
        // The listener captures this call's data, so position indexes data.list directly; no
        // header is added to this ListView, so positions line up with the list.
        mListPerformanceSettlement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString(SettlementPerformanceThirdActivity.FROM, SettlementPerformanceThirdActivity.FROM_TWO);
                bundle.putString(SettlementPerformanceThirdActivity.TITLE, data.list.get(position).title);
                bundle.putString("performance_year", mYear);
                bundle.putString("performance_month", mMonth);
                bundle.putString(SettlementPerformanceThirdActivity.GOTO_ID, data.list.get(position).id);
                bundle.putString(SettlementPerformanceThirdActivity.GOTO_TYPE, data.list.get(position).type);
                // The bundle is always built, but navigation happens only for rows with a positive
                // count. This matches the adapter, which hides the arrow when count is 0 or less.
                if (data.list.get(position).count > 0) {
                    IntentUtil.goToOthers(SettlementPerformanceActivity.this, SettlementPerformanceThirdActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Returns "--" when StringUtil reports the value empty, and otherwise returns it unchanged;
     * for example, "12" stays "12". It behaves the same as
     * SettlementPerformanceAdapter.getFormatValue.
     */
    public static String getFormatValue(String value) {
        if (StringUtil.isEmpty(value)) {
            return SettlementPerformanceAdapter.DEFAULT_NULL;
        } else {
            return value;
        }
    }


    /**
     * 初始化列表下拉刷新组件
     */
    private void initRefreshView() {

        if (null == mRefreshView)
            return;

        mRefreshView.setRefreshStyle(0);
        mRefreshView.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener only resets the state layout; the spinner is turned off in
                // onLoadFinish.
                mStateLayout.setState(StateLayout.STATE_NONE);
            }
        });
    }

    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        // These keys match the ones the row click forwards to the detail screen.
        mYear = bundle.getString("performance_year");
        mMonth = bundle.getString("performance_month");
    }

    @Override
    protected void onLoadFinish() {
        super.onLoadFinish();
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(false);
        }
    }
}
