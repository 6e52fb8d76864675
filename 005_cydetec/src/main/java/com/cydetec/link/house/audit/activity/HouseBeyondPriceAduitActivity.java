/*
 * Shows one group's houses page by page and lets the auditor pass or refuse each one. The group
 * item arrives as the "data" extra, and its orgCode goes into every page request that the paging
 * base class makes through getLinkCall. The adapter reports pass and refuse taps through its
 * Callback. Both taps send updateBeyondAuditHouse with an action code and show a progress bar
 * while waiting. When dataCorrect is set the row is dropped locally; otherwise the list is
 * refreshed. Refuse first asks for confirmation in a dialog.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseInvalidateBeyondAdapter;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditDetailVo;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 超价格区稽核
 */
public class HouseBeyondPriceAduitActivity extends PluginSimpleLinkListActivity<HouseBeyondAuditVo> implements HouseInvalidateBeyondAdapter.Callback {
    /**
     * The service is created at the field, so it is ready before any base-class call that fetches
     * a page.
     */
    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    private HouseInvalidateBeyondAdapter mAdapter;
    private TextView mTipsView;
    /**
     * Action codes sent as the first argument of updateBeyondAuditHouse.
     */
    private static final int ACTION_REFUSE = 0;
    private static final int ACTION_PASS = 1;
    private HouseBeyondAuditDetailVo.BeyondAuditItem mAuditItem;

    public static void startActivity(Activity activity, HouseBeyondAuditDetailVo.BeyondAuditItem beyondItem, int requestCode) {
        Intent intent = new Intent(activity, HouseBeyondPriceAduitActivity.class);
        intent.putExtra("data", beyondItem);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_audit_beyond_audit_activity_layout;
    }

    @Override
    protected void initView(View baseView) {
        super.initView(baseView);
        mTipsView = findViewById(R.id.house_audit_tip_tv);
        // This must be set before the first page request, because getLinkCall reads
        // mAuditItem.orgCode. startActivity puts the item under the same "data" key.
        mAuditItem = (HouseBeyondAuditDetailVo.BeyondAuditItem) getIntent().getSerializableExtra("data");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseBeyondAuditVo>>> getLinkCall(int page, int pageSize) {
        // page and pageSize are supplied by the paging base class.
        return houseSourceApi.getBeyondAuditHouseList(mAuditItem.orgCode,page,pageSize);
    }

    /**
     * Row taps do nothing here; auditing happens only through the adapter's pass and refuse
     * callbacks.
     */
    @Override
    protected void onItemClick(View view, int i, HouseBeyondAuditVo item) {
    }

    @Override
    protected BaseDataAdapter<HouseBeyondAuditVo> createAdapter() {
        // The adapter is kept in a field so the response handlers can remove audited rows from it.
        mAdapter = new HouseInvalidateBeyondAdapter(this);
        mAdapter.setCallback(this);
        return mAdapter;
    }

    @Override
    public void onPassClick(int position, final HouseBeyondAuditVo item) {
        final MyProgressBar progressBar = new MyProgressBar(this);
        progressBar.show();
        houseSourceApi.updateBeyondAuditHouse(ACTION_PASS, item.houseCode, item.applyId).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // The progress bar is dismissed before the finishing check, so it closes even when
                // the screen is going away.
                progressBar.dismiss();
                if (HouseBeyondPriceAduitActivity.this.isFinishing()) {
                    return;
                }
                // When dataCorrect is true, the text in result.error is shown as a toast and only
                // this row is removed, with no new request. Any other outcome reloads the list
                // through onRefresh.
                if (dataCorrect) {
                    ToastUtilWrapper.toast(result.error);
                    mAdapter.removeItemAndNotifyChanged(item);
                } else {
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onRefuseClick(int position, final HouseBeyondAuditVo item) {
        // Unlike pass, refuse needs confirmation first. Cancel closes the dialog without sending
        // any request.
        new MyAlertDialog(this)
                .setIcon(R.drawable.icon_alert_prompt)
                .setMessage(getString(R.string.house_audit_beyond_tip))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                            return;
                        }
                        // The dialog closes before the progress bar appears, so the two are never
                        // shown together.
                        dialog.dismiss();
                        final MyProgressBar progressBar = new MyProgressBar(HouseBeyondPriceAduitActivity.this);
                        progressBar.show();
                        houseSourceApi.updateBeyondAuditHouse(ACTION_REFUSE, item.houseCode, item.applyId)
                                .enqueue(new LinkCallbackAdapter<Result>(HouseBeyondPriceAduitActivity.this) {
                                    @Override
                                    public void onResponse(Result result, Response<?> response, Throwable throwable) {
                                        super.onResponse(result, response, throwable);
                                        progressBar.dismiss();
                                        if (HouseBeyondPriceAduitActivity.this.isFinishing()) {
                                            return;
                                        }
                                        // Outcomes are handled the same way as in onPassClick:
                                        // remove the row when dataCorrect is true, otherwise
                                        // refresh.
                                        if (dataCorrect) {
                                            ToastUtilWrapper.toast(result.error);
                                            mAdapter.removeItemAndNotifyChanged(item);
                                        } else {
                                            onRefresh();
                                        }
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onEmptyData() {
        // The list area is replaced with the no-data message for this screen.
        mProgressLayout.showNone(getString(R.string.house_audit_beyond_no_data));
    }

    @Override
    protected void fillView(ListVo<HouseBeyondAuditVo> result) {
        super.fillView(result);
        // The empty check covers a null result, a null list and an empty list. The tips text is
        // set only when rows exist, so an empty page leaves any earlier tips text unchanged.
        if (result == null || result.voList == null || result.voList.size() <= 0) {
            onEmptyData();
        } else {
            mTipsView.setText(result.prompt);
        }
    }
}
