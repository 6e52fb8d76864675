/*
 * A paged settlement list with two modes chosen by the "from" extra. FROM_ONE loads a second-level
 * settlement for a year and month and shows a summary header; FROM_TWO loads the detail for one id
 * and type under the passed title, with no header. setContentView, initHeaderChildView and
 * getDatas all read mFromStr, so they rely on initIntentData having stored it first. getDatas
 * cancels any earlier call, requests 20 rows, stores the card type, and on a refresh rebuilds the
 * adapter, which getAdapter picks by that card type, before passing on the rows.
 */
package com.torneza.newlink.ui.agent.performance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torneza.newlink.R;
import com.cydetec.alliance.common.base.BaseListAdapter;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libcore.base.BaseListActivityL;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.agent.model.PerformanceResult;
import com.torneza.newlink.ui.agent.model.PerformanceSettlementResult;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;

import java.util.ArrayList;
import java.util.List;

public class SettlementPerformanceThirdActivity extends BaseListActivityL implements IRefresh {
    @BindView(R.id.ib_back)
    LinearLayout mBtnBack;
    /**
     * Values of the FROM extra; SettlementPerformanceActivity sends FROM_TWO, and other values
     * match neither branch.
     */
    public static final String FROM = "from";
    public static final String FROM_ONE = "fromOne";
    public static final String FROM_TWO = "formTwo";

    public static final String TITLE = "detailTitle";
    public static final String GOTO_ID = "gotoId";
    public static final String GOTO_TYPE = "gotoType";

    private String mFromStr;
    private String mYear;
    private String mMonth;

    private String mId;
    private String mType;

    private String mTitleStr;

    @BindView(R.id.tv_title)
    CommonTextView mTvTitle;

    /**
     * The request in flight, kept so that a new fetch or onDestroy can cancel it.
     */
    private HttpCall<Result<PerformanceSettlementResult>> mCall;

    /**
     * Inflated only in FROM_ONE mode, together with the text views below.
     */
    private LinearLayout headerView;

    private TextView mTvLastmounthPerfm;
    private TextView mTvHeaderTitle;
    private TextView mTvTotalPerfm;
    private TextView mTvSeeCount;
    private TextView mTvBySeeCount;
    private TextView mTvFirstIncreaseAndEffectiveCount;
    private TextView mTvSecondIncreaseAndEffectiveCount;
    private TextView mTvRengouCount;
    private TextView mTvRengouKuazuCount;

    /**
     * Starts at 0, so the first adapter is SettlementDetailAdapter until a response sets the card
     * type.
     */
    private int mCardType;

    private int mLimit;
    private int mOffset;


    /**
     * Fills the same summary slots as SettlementPerformanceActivity.updateUI. The text views come
     * from findHeaderChildren, which runs only in FROM_ONE mode, and this method is called only in
     * that mode.
     */
    private void initHeaderView(PerformanceSettlementResult result) {

        mTvLastmounthPerfm.setVisibility(View.GONE);
        mTvHeaderTitle.setText(getResources().getString(R.string.work_settlement_manager_title, DataUtil.getFormatValue(mMonth)));
        mTvTotalPerfm.setText(DataUtil.getFormatValue(result.performance));
        mTvSeeCount.setText(R.string.work_settlement_deal_all);
        mTvBySeeCount.setText(DataUtil.getFormatValue(result.dealCount + ""));
        mTvFirstIncreaseAndEffectiveCount.setText(R.string.work_settlement_increase);
        mTvSecondIncreaseAndEffectiveCount.setText(result.addition);
        mTvRengouCount.setText(R.string.work_settlement_decrease);
        mTvRengouKuazuCount.setText(result.deduction);


    }


    @Override
    protected void initIntentData(Bundle bundle) {
        super.initIntentData(bundle);
        mFromStr = bundle.getString(FROM);
        // Without the mode the screen cannot choose a request, so it closes immediately.
        if (mFromStr == null) {
            finish();
            return;
        }
        // Both modes read the year and month; only FROM_TWO also reads the id, type and title of
        // the tapped row.
        if (mFromStr.equals(FROM_ONE)) {
            mYear = bundle.getString("performance_year");
            mMonth = bundle.getString("performance_month");
        } else if (mFromStr.equals(FROM_TWO)) {
            mId = bundle.getString(GOTO_ID);
            mType = bundle.getString(GOTO_TYPE);
            mYear = bundle.getString("performance_year");
            mMonth = bundle.getString("performance_month");
            mTitleStr = bundle.getString(TITLE);
        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.simple_common_list);
        ButterKnife.bind(this);
        // FROM_ONE passes the inflated header to the base list through mDefaultHeaderView;
        // FROM_TWO clears it so no header is shown.
        if (mFromStr.equals(FROM_ONE)) {
            mDefaultHeaderView = headerView;
        } else if (mFromStr.equals(FROM_TWO)) {
            mDefaultHeaderView = null;
        }
        mTvTitle.setVisibility(View.VISIBLE);
        if (mFromStr.equals(FROM_TWO)) {
            mTvTitle.setText(DataUtil.getFormatValue(mTitleStr));
        } else {
            mTvTitle.setText(getResources().getString(R.string.work_settle_manage_title));
        }
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View initHeaderChildView() {
        // The header is inflated without a parent; the base class receives it through the return
        // value.
        if (mFromStr.equals(FROM_ONE)) {
            headerView = (LinearLayout) View.inflate(this, R.layout.view_performance_header, null);
            findHeaderChildren(headerView);
            return headerView;
        } else if (mFromStr.equals(FROM_TWO)) {
            return null;
        }
        return null;
    }

    private void findHeaderChildren(LinearLayout headerView) {
        mTvLastmounthPerfm = (TextView) headerView.findViewById(R.id.tv_lastmounth_perfm);
        mTvHeaderTitle = (TextView) headerView.findViewById(R.id.tv_header_title);

        mTvTotalPerfm = (TextView) headerView.findViewById(R.id.tv_total_perfm);
        mTvSeeCount = (TextView) headerView.findViewById(R.id.tv_see_count);

        mTvBySeeCount = (TextView) headerView.findViewById(R.id.tv_by_see_count);

        mTvFirstIncreaseAndEffectiveCount = (TextView) headerView.findViewById(R.id.tv_first_increase_and_effective_count);

        mTvSecondIncreaseAndEffectiveCount = (TextView) headerView.findViewById(R.id.tv_second_increase_and_effective_count);

        mTvRengouCount = (TextView) headerView.findViewById(R.id.tv_rengou_count);
        mTvRengouKuazuCount = (TextView) headerView.findViewById(R.id.tv_rengou_kuazu_count);

    }

    @Override
    protected BaseListAdapter getAdapter() {
        // Card types 0 and 1 use the full detail rows, and any other type uses the short rows.
        if (mCardType == 0 || mCardType == 1) {
            return new SettlementDetailAdapter(this);
        } else {
            return new SettlementShortDetailAdapter(this);
        }

    }

    @Override
    protected void getDatas() {
        // Cancelling first stops a slower earlier page from arriving after this one.
        if (mCall != null) {
            mCall.cancel();
        }
        if (mFromStr.equals(FROM_ONE)) {
            // The offset is the page index times the page size of 20; for example, page index 2
            // requests offset 40 with limit 20.
            mCall = ApiClient.create(PerformanceApi.class).getSecondDetailSettlement(mYear, mMonth, getPageIndex() * 20, 20);
        } else {
            mCall = ApiClient.create(PerformanceApi.class).getDetailSettlement(mYear, mMonth, mId, mType, getPageIndex() * 20, 20);
        }

        mCall.enqueue(new SimpleCallback<Result<PerformanceSettlementResult>>() {
            @Override
            public void onResponse(HttpCall<Result<PerformanceSettlementResult>> call, Result<PerformanceSettlementResult> response) {
                // The response is applied only when hasData() is true.
                if (hasData()) {
                    if (mFromStr.equals(FROM_ONE)) {
                        initHeaderView(response.data);
                    }
                    // The card type is stored before initAdapter, so a refresh builds the adapter
                    // that matches the new type.
                    mCardType = response.data.cardType;

                    List<PerformanceResult.PerformanceBean> voList;
                    // The total is updated only when a list is present; a null list becomes an
                    // empty one, so setDatas still runs.
                    if (response.data.voList != null) {
                        setTotalSize(response.data.total);
                        voList = response.data.voList;
                    } else {
                        voList = new ArrayList<>();
                    }

                    if (isRefresh) {
                        initAdapter();
                    }
                    setDatas(voList);
                }
            }
        });
    }

    /**
     * Stores the value it is given unchanged in mTotalPages.
     */
    @Override
    protected void setTotalPages(int totalSize) {
        mTotalPages = totalSize;
    }

    @Override
    public void onCallRefresh() {
        // Refresh requests through IRefresh go through the base loading refresh.
        onLoadingRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the callback from updating views after the screen is gone.
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
