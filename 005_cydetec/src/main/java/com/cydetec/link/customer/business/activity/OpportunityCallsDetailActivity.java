/*
 * Lists the calls from one calling number in the share pool, with a header showing caller, source
 * and any exception, and the total count in the title. initView reads the calling number, pool id
 * and call record id from the intent and adds the header to the list. The base list activity loads
 * through getLinkCall, and fillView fills the header, sets the title and wires the transfer
 * button. That button first asks the server whether the call is valid. If it is, the customer
 * input screen opens prefilled; if not, a dialog shows the reason. Any RESULT_OK coming back
 * closes this screen with RESULT_OK.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkListActivity;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.adapter.OpportunityCallsAdapter;
import com.cydetec.link.customer.business.model.OperationResult;
import com.cydetec.link.customer.business.model.OpportunityCallsDetailVo;
import com.cydetec.link.customer.business.model.ShareCallVo;
import com.cydetec.link.customer.business.model.ShareDetailVo;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.input.activity.CustomerInputActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class OpportunityCallsDetailActivity
        extends PluginBaseLinkListActivity<ShareCallVo, OpportunityCallsDetailVo> {

    private TextView mTvHeaderName;
    private TextView mTvSource;
    private TextView mTvException;
    private ViewGroup mCallDetailLayout;

    private LinkTitleBar mTitleBar;

    private String mDataCallingNumber;

    private String mDataSharedPoolId;

    private String mDataCallRecordId;

    /**
     * callingNumber goes under "data", sharedPoolId under "id" and callRecordId under "userId";
     * initView reads them back with the same keys, and the request code is 1.
     */
    public static void startActivityforResult(Fragment fragment, String callingNumber, String sharedPoolId,
            String callRecordId) {
        Intent intent = new Intent(fragment.getContext(), OpportunityCallsDetailActivity.class);
        intent.putExtra("data", callingNumber);
        intent.putExtra("id", sharedPoolId);
        intent.putExtra("userId", callRecordId);
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected void initView(View rootView) {
        // Base setup runs first; initHeaderView then adds the header to mListView.
        super.initView(rootView);
        mDataCallingNumber = getIntent().getStringExtra("data");
        mDataSharedPoolId = getIntent().getStringExtra("id");
        mDataCallRecordId = getIntent().getStringExtra("userId");
        mTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        initHeaderView();
    }

    private void initHeaderView() {
        // Inflated with no parent, then added to the list as a header row that stays visible.
        mCallDetailLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.cu_calls_detail_head, null);
        mTvHeaderName = (TextView) mCallDetailLayout.findViewById(R.id.cu_tv_call_detail_name);
        mTvSource = (TextView) mCallDetailLayout.findViewById(R.id.cu_tv_call_detail_source);
        mTvException = (TextView) mCallDetailLayout.findViewById(R.id.cu_tv_call_detail_exception);
        mCallDetailLayout.setVisibility(View.VISIBLE);
        mListView.addHeaderView(mCallDetailLayout);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_opportunity_calls_detail;
    }

    @Override
    protected HttpCall<Result<OpportunityCallsDetailVo>> getLinkCall(int page, int pageSize) {
        // page and pageSize are ignored, so every load requests the full detail for this calling
        // number and pool id.
        return ServiceGenerator.createService(CustomerApi.class)
                .getOpportunityCallsDetail(mDataCallingNumber, mDataSharedPoolId);
    }

    @Override
    protected void fillView(@NonNull OpportunityCallsDetailVo data) {
        super.fillView(data);
        // Without a detail object, none of the header, title or transfer button is set up.
        if (data != null && data.detail != null) {
            mTvHeaderName.setText(data.detail.callingNumberMsg);
            mTvSource.setText(StringUtil.getColorString(getString(R.string.cu_source_from2, data.detail.sourceMsg),
                    getResources().getColor(R.color.main_text_sub), 0, 3));
            // The exception line is shown only for a non-empty message. The GONE branch also
            // clears a message left from an earlier fill.
            if (!TextUtils.isEmpty(data.detail.exceptionMessage)) {
                mTvException.setVisibility(View.VISIBLE);
                mTvException.setText(data.detail.exceptionMessage);
            } else {
                mTvException.setVisibility(View.GONE);
            }
            // The title carries data.total from the latest response.
            mTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, data.total));
            // Each fill replaces this listener, and the listener captures this data, so a click
            // always converts the most recently loaded detail.
            findViewById(R.id.cu_trans_my_potential_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    // Loading is shown before the validity check; showContent runs right after
                    // super.onResponse, before any early return.
                    mProgressLayout.showLoading();
                    ServiceGenerator.createService(CustomerApi.class)
                            .isOpportunityCallValid(mDataCallRecordId, mDataSharedPoolId)
                            .enqueue(new LinkCallbackAdapter<Result<OperationResult>>(
                                    OpportunityCallsDetailActivity.this, true) {

                                @Override
                                public void onResponse(Result<OperationResult> result, Response<?> rawResponse,
                                        Throwable t) {
                                    super.onResponse(result, rawResponse, t);
                                    mProgressLayout.showContent();
                                    // An incorrect response or one with no data ends here, with
                                    // the loading state already cleared.
                                    if (!dataCorrect || result.data == null) {
                                        return;
                                    }
                                    // true opens customer input prefilled from the call detail and
                                    // pool id via ShareDetailVo.convertCustomerAddForm; false
                                    // shows the server's message with an alert icon.
                                    if (result.data.result) {
                                        CustomerInputActivity.startActivityForResult(
                                                OpportunityCallsDetailActivity.this,
                                                ShareDetailVo.convertCustomerAddForm(data.detail, mDataSharedPoolId));
                                    } else {
                                        DialogUtils.showDialog(OpportunityCallsDetailActivity.this,
                                                result.data.message, R.drawable.icon_alert_prompt, null);
                                    }
                                }
                            });
                }
            });
        }
    }

    @Override
    protected BaseDataAdapter<ShareCallVo> createAdapter() {
        return new OpportunityCallsAdapter(this);
    }

    /**
     * Any RESULT_OK, whatever the request code, is passed back to this screen's caller and closes
     * the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Left empty, so tapping a call row has no action.
     */
    @Override
    protected void onItemClick(View view, int position, ShareCallVo data) {
    }


}
