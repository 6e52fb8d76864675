/*
 * Loads the projects of customer "id", then adds one RecordVisationItemView per project to
 * mContainer, all sharing mChannelPresent. Submit validates the items in order, stamps each upload
 * info with a submit time and posts them as one JSON list. Agents chosen in the partner picker
 * come back through onActivityResult and are routed to an item by its creation index. onDestroy
 * detaches the channel presenter.
 */
package com.torneza.newlink.ui.work.visit;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.R;
import com.torneza.newlink.api.WorkApi;
import com.torneza.newlink.libbase.base.BaseActivity;
import com.torneza.newlink.libbase.net.callback.SimpleCallback;
import com.torneza.newlink.libbase.net.server.ApiClient;
import com.com.homelink.newlink.libbase.util.DataParseUtil;
import com.torneza.newlink.libcore.model.response.Result;
import com.torneza.newlink.ui.work.model.RecordDetailUploadInfo;
import com.torneza.newlink.ui.work.model.RecordVisitationProjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Records a customer's visit ("id": the customer, as the 约车 list opens it once the server allows
 * it): one RecordVisationItemView per project the customer was reported to, sharing one channel
 * list; submit checks every project (time, channel, customers, agents, pictures) and posts them
 * together. The first commit lacks this page; it is written around its item view.
 */
public class RecordVisitationActivity extends BaseActivity {

    private final ChannelPresent mChannelPresent = new ChannelPresent();
    /**
     * Items still shown. A delete removes the item from here.
     */
    private final List<RecordVisationItemView> mItems = new ArrayList<>();
    private final List<RecordVisationItemView> mAllItems = new ArrayList<>();
    private LinearLayout mContainer;
    private String mCustomerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_visitation);
        setTitle(R.string.record_visitation_activity_title);
        mCustomerId = mIntentData.getString("id");
        mContainer = (LinearLayout) findViewById(R.id.ll_record_projects);
        findViewById(R.id.btn_record_submit).setOnClickListener(this);
        loadProjects();
    }

    private void loadProjects() {
        showLoading();
        ApiClient.create(WorkApi.RecordVisitationApi.class).getVisitProjects(mCustomerId)
                .enqueue(new SimpleCallback<Result<List<RecordVisitationProjectBean>>>() {
                    @Override
                    public void onResponse(HttpCall<Result<List<RecordVisitationProjectBean>>> call, Result<List<RecordVisitationProjectBean>> result) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // An empty project list counts as a failure. The message comes from
                        // Result.getErrorMsg, with record_no_project as the fallback.
                        if (result != null && result.errno == 0 && result.data != null && !result.data.isEmpty()) {
                            showProjects(result.data);
                        } else {
                            ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.record_no_project)));
                        }
                    }
                });
    }

    private void showProjects(List<RecordVisitationProjectBean> projects) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < projects.size(); i++) {
            final RecordVisationItemView item = new RecordVisationItemView(this);
            item.setTimestamp(now, now);
            // Position i equals the item's index in mAllItems.
            item.setPosition(i);
            item.setChannelPresent(mChannelPresent);
            item.bindData(projects.get(i));
            // Deleting removes the item from mItems and the container but not from mAllItems, so
            // the indexes stay stable.
            item.setOnDeleteListener(new RecordVisationItemView.OnDeleteListener() {
                @Override
                public void onDelete() {
                    mItems.remove(item);
                    mContainer.removeView(item);
                }
            });
            mItems.add(item);
            mAllItems.add(item);
            mContainer.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_record_submit) {
            submit();
        } else {
            super.onClick(v);
        }
    }

    private void submit() {
        // With every item deleted nothing is sent.
        if (mItems.isEmpty()) {
            ToastUtil.toast(this, R.string.record_no_project);
            return;
        }
        List<RecordDetailUploadInfo> infos = new ArrayList<>();
        for (RecordVisationItemView item : mItems) {
            // Stops at the first invalid item without sending anything.
            if (!item.checkValid()) {
                return;
            }
            RecordDetailUploadInfo info = item.getProjectData().uploadInfo;
            // Milliseconds are divided down to whole seconds, for example 12345 becomes 12, and
            // each item reads the clock separately.
            info.setSubmitTime(System.currentTimeMillis() / 1000);
            infos.add(info);
        }
        showLoading();
        ApiClient.create(WorkApi.RecordVisitationApi.class).submitVisit(mCustomerId, DataParseUtil.toJson(infos))
                .enqueue(new SimpleCallback<Result>() {
                    @Override
                    public void onResponse(HttpCall<Result> call, Result result) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // Success closes the screen. A failure keeps it open with its items, so
                        // submit can be pressed again.
                        if (result != null && result.errno == 0) {
                            ToastUtil.toast(mContext, R.string.record_submit_success);
                            finish();
                        } else {
                            ToastUtil.toast(mContext, Result.getErrorMsg(result, getString(R.string.something_wrong)));
                        }
                    }
                });
    }

    /** The agents picked for an item (its "index") go back to it: request 300 went along, 301 cooperated. */
    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        int index = data.getIntExtra("index", -1);
        java.util.ArrayList<com.torneza.newlink.ui.agent.model.NewHouseAgentItem> agents =
                (java.util.ArrayList<com.torneza.newlink.ui.agent.model.NewHouseAgentItem>) data.getSerializableExtra("flowLytTags");
        // A missing index, an index outside mAllItems or a missing agent list is ignored.
        if (index < 0 || index >= mAllItems.size() || agents == null) {
            return;
        }
        RecordVisationItemView item = mAllItems.get(index);
        if (!mItems.contains(item)) {
            return;
        }
        if (requestCode == 300) {
            // Each item's current mode is passed back together with the agents.
            item.updateByAgent(agents, item.getMode());
        } else if (requestCode == 301) {
            item.updateCooperationByAgent(agents, item.getMode());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running channel request and drops the listener before the screen goes away.
        mChannelPresent.onDetach();
        super.onDestroy();
    }
}
