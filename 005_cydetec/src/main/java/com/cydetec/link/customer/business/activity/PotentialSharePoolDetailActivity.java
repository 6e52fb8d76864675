/*
 * Shows one customer from a shared pool and lets the user claim it. initView stores the pool id
 * and customer id from the intent and wires the views. getLinkCall fetches the detail with both
 * ids, and fillView renders the name, sex, source, latest remark and latest call. onClick then
 * sends the transfer request, opens the remark screen, or opens the pool's recent-call list. A
 * successful transfer opens the customer's own detail screen and reports RESULT_OK to the calling
 * fragment before finishing.
 */
package com.cydetec.link.customer.business.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.model.OperationResult;
import com.cydetec.link.customer.business.model.PotentialSharePoolDetailVo;
import com.cydetec.link.customer.clue.activity.PotentialDetailActivity;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.presenter.HouseCardHelper;
import com.cydetec.link.customer.detail.activity.CustomerRemarkActivity;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * Desc : 公客池客户详情页面
 */

public class PotentialSharePoolDetailActivity extends PluginBaseLinkActivity<PotentialSharePoolDetailVo> implements View.OnClickListener {
    private TextView mName;
    private TextView mSex;
    private TextView mSource;
    private TextView mTvLastCallPerson;
    private TextView mTvLastCallTimeLength;
    private FrameLayout mLayoutHouseItem;
    /**
     * Customer id from the "id" extra, sent together with sharePoolID in both the detail request
     * and the transfer request.
     */
    private String potentialID;
    /**
     * Holds the last loaded detail. It stays null until fillView runs and is read by the remark
     * and recent-call click branches.
     */
    private PotentialSharePoolDetailVo mPotentialShareData;

    private TextView mTvRemarkTitle;
    private TextView mTvRemarkContent;
    private TextView mTvRemarkTime;
    private View mNoRemarkView;
    private View mNoCallWarning;
    private TextView mTvRemarkBroker;
    private View mLayoutLastCall;
    /**
     * Pool id carried in the "from" extra; it is only assigned in initView.
     */
    private String sharePoolID;

    /**
     * The fragment starts the activity, so the RESULT_OK set after a successful transfer goes back
     * to that fragment with requestCode.
     */
    public static void startActivityForResult(Fragment fragment, String sharePoolID, String potentialID,int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PotentialSharePoolDetailActivity.class);
        intent.putExtra("from", sharePoolID);
        intent.putExtra("id", potentialID);
        fragment.startActivityForResult(intent,requestCode);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.cu_potential_share_pool_detail_layout;
    }

    @Override
    protected HttpCall<Result<PotentialSharePoolDetailVo>> getLinkCall() {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        // Both ids come from fields that initView fills, so this request needs initView to have
        // run first.
        return customerApi.getPotentialSharePoolDetail(sharePoolID,potentialID);
    }

    @Override
    protected void initView(View contentView) {
        sharePoolID = getIntent().getStringExtra("from");
        potentialID = getIntent().getStringExtra("id");
        // The transfer button, the recent-call row and the remark title below all route to
        // onClick.
        findViewById(R.id.transform_my_potential).setOnClickListener(this);
        findViewById(R.id.rl_latest_call).setOnClickListener(this);
        mTvLastCallPerson = (TextView) findViewById(R.id.tv_last_call_person);
        mTvLastCallTimeLength = (TextView) findViewById(R.id.tv_last_call_time_length);
        mLayoutHouseItem = (FrameLayout) findViewById(R.id.ll_house_item);
        mName = (TextView) findViewById(R.id.name);
        mSex = (TextView) findViewById(R.id.sex);
        mSource = (TextView) findViewById(R.id.source);
        mTvRemarkTitle = (TextView) findViewById(R.id.latest_note);
        mTvRemarkContent = (TextView) findViewById(R.id.note_descript);
        mTvRemarkTitle.setOnClickListener(this);
        mTvRemarkTime = (TextView) findViewById(R.id.tv_remark_time);
        mNoRemarkView = findViewById(R.id.no_note_warning);
        mTvRemarkBroker = (TextView) findViewById(R.id.tv_remark_broker);
        mNoCallWarning = findViewById(R.id.no_call_warning);
        mLayoutLastCall = findViewById(R.id.rl_last_call);
    }

    @Override
    protected void fillView(@NonNull PotentialSharePoolDetailVo data) {
        mPotentialShareData = data;
        mName.setText(this.mPotentialShareData.name + " ·");
        // A sex value of 1 maps to the male label; any other value, including 0, shows the female
        // label.
        mSex.setText((mPotentialShareData.sex == 1) ? "男" : "女");
        // getColorString receives the range 0 to 3 of the formatted source text and the secondary
        // text colour; the matching calls below use 0 to 4 for the call person and 0 to 5 for the
        // call length.
        mSource.setText(StringUtil.getColorString(getString(R.string.cu_source_from2, mPotentialShareData.sourceMsg), getResources().getColor(R.color.main_text_sub), 0, 3));
        // The remark block is filled only when remarkInfo exists and its total is non-zero;
        // otherwise the content and time are hidden and the no-remark placeholder is shown.
        if (mPotentialShareData.remarkInfo != null && mPotentialShareData.remarkInfo.total != 0) {
            PotentialSharePoolDetailVo.RemarkSynopsis remarkSynopsis = this.mPotentialShareData.remarkInfo.synopsis;
            mTvRemarkContent.setText(remarkSynopsis.remark);
            mTvRemarkTime.setText(remarkSynopsis.time);
            mTvRemarkBroker.setText(remarkSynopsis.name);
            mNoRemarkView.setVisibility(View.GONE);
        } else {
            mTvRemarkContent.setVisibility(View.GONE);
            mTvRemarkTime.setVisibility(View.GONE);
            mNoRemarkView.setVisibility(View.VISIBLE);
        }
        // The call section requires a non-empty lastBrokerName, not just a non-null callInfo; with
        // an empty name the section is hidden and the no-call warning appears.
        if (mPotentialShareData.callInfo != null && !TextUtils.isEmpty(mPotentialShareData.callInfo.lastBrokerName)) {
            mLayoutLastCall.setVisibility(View.VISIBLE);
            mNoCallWarning.setVisibility(View.GONE);
            mTvLastCallPerson.setText(StringUtil.getColorString(getString(R.string.cu_last_call_person, mPotentialShareData.callInfo.lastBrokerName), getResources().getColor(R.color.main_text_sub), 0, 4));
            // A connectStatus of 1 shows the recorded callTime; any other status shows the
            // cu_nothing string in place of a duration.
            String timeLength = mPotentialShareData.callInfo.connectStatus == 1 ? mPotentialShareData.callInfo.callTime : getString(R.string.cu_nothing);
            mTvLastCallTimeLength.setText(StringUtil.getColorString(getString(R.string.cu_last_call_time_length, timeLength), getResources().getColor(R.color.main_text_sub), 0, 5));
            // A house card is added only when the call carries house data with a non-empty
            // houseID.
            if (mPotentialShareData.callInfo.houseData != null && !TextUtils.isEmpty(mPotentialShareData.callInfo.houseData.houseID)) {
                HouseCardHelper.addHouseCardView(mLayoutHouseItem, mPotentialShareData.callInfo.houseData);
            }
        } else {
            mLayoutLastCall.setVisibility(View.GONE);
            mNoCallWarning.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1 the click is consumed and no branch runs.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.transform_my_potential) {
            CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
            HttpCall<Result<OperationResult>> call = customerApi.transToMyPotentialCall(sharePoolID, potentialID);
            call.enqueue(new LinkCallbackAdapter<Result<OperationResult>>(this) {
                @Override
                public void onResponse(Result<OperationResult> result, Response<?> response, Throwable error) {
                    super.onResponse(result, response, error);
                    // dataCorrect is read after super.onResponse; if it is false or data is null,
                    // nothing further happens here.
                    if (dataCorrect && result.data != null) {
                        // A true result opens the normal customer detail screen, reports RESULT_OK
                        // to the starting fragment, and closes this screen.
                        if (result.data.result) {
                            PotentialDetailActivity.startActivity(PotentialSharePoolDetailActivity.this, potentialID);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A false result shows the server's message in a dialog whose button
                            // only dismisses it, so the user stays on this screen.
                            new MyAlertDialog(PotentialSharePoolDetailActivity.this)
                                    .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // As with view clicks, a return of 1 from the
                                            // analytics bridge skips the dismiss.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                                    .setMessage(result.data.message)
                                    .show();
                        }
                    }
                }
            });
        } else if (id == R.id.latest_note) {
            // Takes the potentialID from the loaded detail rather than from the intent, and uses
            // request code 0.
            CustomerRemarkActivity.startActivityForResult(this, mPotentialShareData.potentialID, 0);
        } else if (id == R.id.rl_latest_call) {
            // This branch also takes the id from the loaded detail, so it needs fillView to have
            // stored it.
            PotentialShareLastCallActivity.startActivity(this, mPotentialShareData.potentialID);
        }
    }
}
