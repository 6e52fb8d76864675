/*
 * Shows a read-only, paged list of invalidation audits already handled. It uses the same API call
 * as the audit screen, but with status 1, and rows are drawn by HouseInvalidateRecordAdapter.
 * start() uses plain startActivity, so no result returns to the opener.
 */
package com.cydetec.link.house.audit.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseInvalidateRecordAdapter;
import com.cydetec.link.house.audit.bean.check.HouseInvalidateAuditVo;
import com.cydetec.link.house.common.api.HouseSourceApi;

/**
 * 审核记录
 *
 */

public class HouseInvalidateRecordActivity extends PluginSimpleLinkListActivity<HouseInvalidateAuditVo> {

    private HouseSourceApi houseSourceApi;

    public HouseInvalidateRecordActivity() {
        // Built in the constructor so the API exists before getLinkCall is first called.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HouseInvalidateRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_audit_invalidate_audit_record_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseInvalidateAuditVo>>> getLinkCall(int page, int pageSize) {
        // Status 1 selects handled records; the pending audit list passes 0.
        return houseSourceApi.getInvalidateAuditHouseList(1, page, pageSize);
    }

    /**
     * Empty, so tapping a record does nothing.
     */
    @Override
    protected void onItemClick(View view, int position, HouseInvalidateAuditVo item) {

    }

    @Override
    protected BaseDataAdapter<HouseInvalidateAuditVo> createAdapter() {
        return new HouseInvalidateRecordAdapter(this);
    }
}
