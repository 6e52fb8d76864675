/*
 * Lists pending house-invalidation requests, loaded page by page through
 * getInvalidateAuditHouseList with status 0, and lets the auditor pass, refuse or edit each row
 * through adapter callbacks. Pass and refuse post the decision and remove the row when the reply
 * is correct. Edit copies the row into a HouseInvalidateReasonVo and opens the apply screen for a
 * result. The row and its position are kept in fields, and in saved state, so onActivityResult can
 * write the edited values back and refresh that row. The title bar's right button opens the record
 * list.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseInvalidateAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateReasonVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * 房源无效审核
 *
 */

public class HouseInvalidateAuditActivity extends PluginSimpleLinkListActivity<HouseInvalidateAuditVo>
        implements HouseInvalidateAuditAdapter.Callback {

    /**
     * Action codes sent as the second argument of updateInvalidateAuditHouse.
     */
    private static final int ACTION_REFUSE = 0;
    private static final int ACTION_PASS = 1;

    /**
     * Matched in onActivityResult to recognise the edit screen's reply.
     */
    private static final int MODIFY_REASON_REQUEST_CODE = 1;

    /**
     * Kept from createAdapter so the callbacks can remove or update rows later.
     */
    private HouseInvalidateAuditAdapter adapter;
    /**
     * Set in onModifyClick and read in onActivityResult; the position is where the edited row is
     * refreshed.
     */
    private int curModifyPosition;
    /**
     * The same object as the list row, so writing into it changes the row's data before the
     * adapter is notified.
     */
    private HouseInvalidateAuditVo curModifyItem;
    private HouseSourceApi houseSourceApi;

    /**
     * Built in the constructor so the API exists before getLinkCall is first called.
     */
    public HouseInvalidateAuditActivity() {
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HouseInvalidateAuditActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the modify screen is open: keep the edited item for its result.
        if (savedInstanceState != null) {
            curModifyPosition = savedInstanceState.getInt("curModifyPosition");
            curModifyItem = (HouseInvalidateAuditVo) savedInstanceState.getSerializable("curModifyItem");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the keys onCreate reads back; the item is stored whole so its edits can still be
        // applied after recreation.
        outState.putInt("curModifyPosition", curModifyPosition);
        outState.putSerializable("curModifyItem", curModifyItem);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_audit_invalidate_audit_list_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseInvalidateAuditVo>>> getLinkCall(int page, int pageSize) {
        // Status 0 selects pending requests; the record screen passes 1 to the same call.
        return houseSourceApi.getInvalidateAuditHouseList(0, page, pageSize);
    }

    /**
     * Left empty because rows act only through the pass, refuse and modify callbacks.
     */
    @Override
    protected void onItemClick(View view, int position, HouseInvalidateAuditVo item) {
    }

    @Override
    protected BaseDataAdapter<HouseInvalidateAuditVo> createAdapter() {
        adapter = new HouseInvalidateAuditAdapter(this);
        adapter.setCallback(this);
        // Returns the adapter kept in the field, with this activity as its callback.
        return adapter;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        LinkTitleBar titleBar = (LinkTitleBar) findViewById(R.id.house_audit_invalidate_titlebar);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return of 1 from the analytics hook ends the handler before the record screen
                // opens.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                HouseInvalidateRecordActivity.start(HouseInvalidateAuditActivity.this);
            }
        });
    }

    @Override
    public void onPassClick(int position, final HouseInvalidateAuditVo item) {
        // The click position is unused; the captured item is what gets removed when the reply is
        // correct.
        houseSourceApi.updateInvalidateAuditHouse(item.houseCard.houseID, ACTION_PASS, item.id)
                .enqueue(new LinkCallbackAdapter<com.cydetec.lib.network.model.Result>(this) {
                    @Override
                    public void onResponse(com.cydetec.lib.network.model.Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        // Stops once the activity is finishing, so no toast or adapter change
                        // follows a closed screen.
                        if (isFinishing()) {
                            return;
                        }

                        if (dataCorrect) {
                            ToastUtilWrapper.toast(result.error);
                            // Shows the reply's error text as the toast, then drops the handled
                            // row.
                            adapter.removeItemAndNotifyChanged(item);
                        }
                    }
                });
    }

    @Override
    public void onRefuseClick(int position, final HouseInvalidateAuditVo item) {
        // Mirrors onPassClick with ACTION_REFUSE.
        houseSourceApi.updateInvalidateAuditHouse(item.houseCard.houseID, ACTION_REFUSE, item.id)
                .enqueue(new LinkCallbackAdapter<com.cydetec.lib.network.model.Result>(this) {
                    @Override
                    public void onResponse(com.cydetec.lib.network.model.Result result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (isFinishing()) {
                            return;
                        }

                        if (dataCorrect) {
                            ToastUtilWrapper.toast(result.error);
                            adapter.removeItemAndNotifyChanged(item);
                        }
                    }
                });
    }

    @Override
    public void onModifyClick(int position, HouseInvalidateAuditVo item) {
        // Remembered before launching, because the result arrives later in onActivityResult.
        curModifyPosition = position;
        curModifyItem = item;

        // The house id and deal type come from the house card and the other fields from the row
        // itself, so the edit screen opens prefilled.
        HouseInvalidateReasonVo houseInvalidateVo = new HouseInvalidateReasonVo();
        houseInvalidateVo.houseId = item.houseCard.houseID;
        houseInvalidateVo.delType = item.houseCard.delType;

        houseInvalidateVo.id = item.id;
        houseInvalidateVo.invalidReasonName = item.invalidReasonName;
        houseInvalidateVo.invalidReason = item.invalidReason;
        houseInvalidateVo.dealTypeName = item.dealTypeName;
        houseInvalidateVo.dealCompanyName = item.dealCompanyName;
        houseInvalidateVo.dealDate = item.dealDate;
        houseInvalidateVo.dealPriceType = item.dealPriceType;
        houseInvalidateVo.dealPriceTypeName = item.dealPriceTypeName;
        houseInvalidateVo.dealPriceAccurate = item.dealPriceAccurate;
        houseInvalidateVo.dealPriceMin = item.dealPriceMin;
        houseInvalidateVo.dealPriceMax = item.dealPriceMax;
        houseInvalidateVo.priceDesc = item.priceDesc;
        houseInvalidateVo.invalidApplyRemark = item.invalidApplyRemark;
        houseInvalidateVo.invalidReasonSecondName = item.invalidReasonSecondName;
        houseInvalidateVo.lease = item.lease;
        houseInvalidateVo.leaseMin = item.leaseMin;
        houseInvalidateVo.leaseMax = item.leaseMax;
        houseInvalidateVo.organizationName = item.organizationName;
        houseInvalidateVo.productName = item.productName;
        houseInvalidateVo.signTypeStr = item.signTypeStr;
        houseInvalidateVo.signDateMin = item.signDateMin;
        houseInvalidateVo.signDateMax = item.signDateMax;

        HouseInvalidApplyActivity.startActivityForResult(HouseInvalidateAuditActivity.this, houseInvalidateVo, MODIFY_REASON_REQUEST_CODE);
    }

    @Override
    public void onEmptyData() {
        // Shows the progress layout's none state when the list is empty.
        mProgressLayout.showNone();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the edit request is handled, and its Intent is expected to carry the
        // edited record under "data".
        if (resultCode == RESULT_OK) {
            if (requestCode == MODIFY_REASON_REQUEST_CODE) {
                HouseInvalidateReasonVo intentVo =
                        (HouseInvalidateReasonVo) data.getSerializableExtra("data");
                //用户在修改页修改了数据
                curModifyItem.invalidReason = intentVo.invalidReason;
                curModifyItem.invalidReasonName = intentVo.invalidReasonName;
                curModifyItem.dealTypeName = intentVo.dealTypeName;
                curModifyItem.dealCompanyName = intentVo.dealCompanyName;
                curModifyItem.dealDateStr = intentVo.dealDateStr;
                curModifyItem.dealDate = intentVo.dealDate;
                curModifyItem.dealPriceTypeName = intentVo.dealPriceTypeName;
                curModifyItem.dealPriceType = intentVo.dealPriceType;
                curModifyItem.dealPriceAccurate = intentVo.dealPriceAccurate;
                curModifyItem.dealPriceMin = intentVo.dealPriceMin;
                curModifyItem.dealPriceMax = intentVo.dealPriceMax;
                curModifyItem.priceDesc = intentVo.priceDesc;
                curModifyItem.invalidApplyRemark = intentVo.invalidApplyRemark;
                curModifyItem.invalidReasonSecondName = intentVo.invalidReasonSecondName;
                curModifyItem.lease = intentVo.lease;
                curModifyItem.leaseMin = intentVo.leaseMin;
                curModifyItem.leaseMax = intentVo.leaseMax;
                curModifyItem.organizationName = intentVo.organizationName;
                curModifyItem.productName = intentVo.productName;
                curModifyItem.signTypeStr = intentVo.signTypeStr;
                curModifyItem.signDateMin = intentVo.signDateMin;
                curModifyItem.signDateMax = intentVo.signDateMax;
                // Redraws just the remembered position with the updated item.
                adapter.updateItemAndNotifyChanged(curModifyPosition, curModifyItem);
            }
        }
    }

}
