/*
 * Shows the outcome of a house verification task by loading the result for the house id and task
 * id it was started with. It then fills a status line, a house summary and a list of task records.
 * ProgressLayout shows loading while the request runs, then content, an empty state when the body
 * has no data, or a failure state. mVerifySuccess records whether the loaded status was a failure,
 * and finish posts it on the plugin event bus as a VerifyStatusEvent.
 */
package com.cydetec.link.house.verify.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseActivity;
import com.cydetec.alliance.common.base.recyclerview.BaseRvViewHolder;
import com.cydetec.alliance.common.base.recyclerview.CommonRvAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.utils.UriUtil;
import com.cydetec.link.house.verify.VerifyTruthApi;
import com.cydetec.link.house.verify.bean.HouseVerifyCompletedResultVo;
import com.cydetec.link.house.verify.event.VerifyStatusEvent;

import java.util.List;

import retrofit2.Response;

/**
 * 房源核真结果
 */
public class HouseVerifyCompletedActivity extends PluginBaseActivity {
    /**
     * Extra key for the task id. The house id uses the literal "house_id", the same key the SMS
     * screen uses.
     */
    private static final String TASK_ID = "taskId";

    private ProgressLayout mProgressLayout;
    private TextView mStatusDescTv;
    private TextView mStatusRemarkTv;
    private ImageView mHouseDisplayIv;
    private TextView mHouseTitleTv;
    private TextView mHouseInfoTv;
    private TextView mTaskTypeTv;
    private RecyclerView mTaskRecordList;
    private HttpCall<Result<HouseVerifyCompletedResultVo>> mVerifyResultCall;
    private String mHouseId;
    private String mTaskId;
    /**
     * Starts as true, and only fillView sets it to false. Finishing before a result loads, or
     * after a failed load, therefore posts true.
     */
    private boolean mVerifySuccess = true;

    /**
     * Rejects a null activity, or an empty house id or task id, with IllegalArgumentException
     * before building the intent.
     */
    public static void start(Activity context, String houseId, String taskId) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }
        if (TextUtils.isEmpty(taskId)) {
            throw new IllegalArgumentException("taskId == null");
        }
        Intent intent = new Intent(context, HouseVerifyCompletedActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(TASK_ID, taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_verify_complete_layout);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        mHouseId = getIntent().getStringExtra("house_id");
        mTaskId = getIntent().getStringExtra(TASK_ID);
    }

    private VerifyTruthApi verifyApi;

    private void initView() {
        verifyApi = ServiceGenerator.createService(VerifyTruthApi.class);
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mStatusDescTv = (TextView) findViewById(R.id.house_verify_result_tv);
        mStatusRemarkTv = (TextView) findViewById(R.id.house_verify_desc_tv);
        mHouseDisplayIv = (ImageView) findViewById(R.id.house_verify_display_iv);
        mHouseTitleTv = (TextView) findViewById(R.id.house_verify_name_tv);
        mHouseInfoTv = (TextView) findViewById(R.id.house_verify_info_tv);
        mTaskTypeTv = (TextView) findViewById(R.id.house_verify_task_type_tv);
        mTaskRecordList = (RecyclerView) findViewById(R.id.house_verify_record_list);
        AgentInfoVo agentInfo = CommonMethodRouterUtil.getAgentInfo();
        // When no agent info is available, the agent id is sent as an empty string.
        mVerifyResultCall = verifyApi.getHouseVerifyCompleteResult(agentInfo != null ? agentInfo.id : "", mHouseId, mTaskId);
        mProgressLayout.showLoading();
        mVerifyResultCall.enqueue(new LinkCallbackAdapter<Result<HouseVerifyCompletedResultVo>>(this) {
            @Override
            public void onResponse(Result<HouseVerifyCompletedResultVo> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // dataCorrect, read after super.onResponse, chooses between the failure state and
                // the data check. A correct response with null data shows the empty state.
                if (dataCorrect) {
                    if (result.data != null) {
                        mProgressLayout.showContent();
                        fillView(result.data);
                    } else {
                        mProgressLayout.showNone(null);
                    }
                } else {
                    mProgressLayout.showFailed();
                }
            }
        });
        lifeCycle(mVerifyResultCall);
    }

    private void fillView(HouseVerifyCompletedResultVo verifyResultVo) {
        if (verifyResultVo == null) {
            return;
        }

        Drawable statusDrawable;
        // isVerifySuccess is given the object's own status. A failure shows the remark and the
        // failure icon and clears mVerifySuccess.
        if (!verifyResultVo.isVerifySuccess(verifyResultVo.status)) {
            mStatusRemarkTv.setVisibility(View.VISIBLE);
            mStatusRemarkTv.setText(verifyResultVo.remark);
            statusDrawable = UIUtils.getDrawable(R.drawable.icon_house_verify_fail);
            mVerifySuccess = false;
        } else {
            statusDrawable = UIUtils.getDrawable(R.drawable.icon_house_verify_success);
        }
        mStatusDescTv.setText(verifyResultVo.statusDesc);
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its minimum size first. Without this, the default empty bounds would leave the icon
        // invisible.
        statusDrawable.setBounds(0, 0, statusDrawable.getMinimumWidth(),
                statusDrawable.getMinimumHeight());
        mStatusDescTv.setCompoundDrawables(statusDrawable, null, null, null);
        fillHouseInfoView(verifyResultVo.houseInfo);
        fillVerifyRecordList(verifyResultVo.recordList);
    }

    private void fillHouseInfoView(HouseVerifyCompletedResultVo.VerifyHouseInfoVo houseInfoVo) {
        // A null house info leaves the house views as the layout defines them.
        if (houseInfoVo == null) {
            return;
        }
        mHouseTitleTv.setText(houseInfoVo.housedelTitle);
        mHouseInfoTv.setText(houseInfoVo.housedelInfo);
        // The image path is converted by UriUtil before loading, and img_default serves as both
        // the placeholder and the error image.
        ImageUtil.loadCenterCrop(HouseVerifyCompletedActivity.this, UriUtil.getImageUrlForHouseList(houseInfoVo.housedelImageUrl)
                , R.drawable.img_default, R.drawable.img_default, mHouseDisplayIv);
        mTaskTypeTv.setText(houseInfoVo.class2Name);
    }

    private void fillVerifyRecordList(List<HouseVerifyCompletedResultVo.VerifyRecordVo> verifyRecordVos) {
        // A null or empty list returns before any adapter or layout manager is set, so the list
        // stays blank.
        if (CollectionUtil.isEmpty(verifyRecordVos)) {
            return;
        }
        CommonRvAdapter<HouseVerifyCompletedResultVo.VerifyRecordVo> recordAdapters =
                new CommonRvAdapter<HouseVerifyCompletedResultVo.VerifyRecordVo>(HouseVerifyCompletedActivity.this, R.layout.house_verify_record_list_item,
                        verifyRecordVos, mTaskRecordList) {
                    @Override
                    protected void convert(BaseRvViewHolder holder, HouseVerifyCompletedResultVo.VerifyRecordVo verifyRecordVo, int position) {
                        TextView verifyProcessNameTv = (TextView) holder.getView(R.id.verify_process_name);
                        TextView verifyProcessTimeTv = (TextView) holder.getView(R.id.verify_process_time);
                        verifyProcessNameTv.setText(verifyRecordVo.taskType);
                        verifyProcessTimeTv.setText(verifyRecordVo.createTime);
                    }
                };
        mTaskRecordList.setLayoutManager(new LinearLayoutManager(HouseVerifyCompletedActivity.this));
        mTaskRecordList.setAdapter(recordAdapters);
        // Turns off the list's own nested scrolling.
        mTaskRecordList.setNestedScrollingEnabled(false);
    }

    @Override
    public void finish() {
        super.finish();
        // The event is posted after super.finish on every call to finish, carrying whatever
        // mVerifySuccess holds at that moment.
        PluginEventBusUtil.post(new VerifyStatusEvent(mVerifySuccess));
    }
}
