/*
 * Lists the recent calls on a customer viewed from the shared pool. It uses the same layout and
 * title format as the customer's own recent-call screen, but a different API call, model and
 * adapter. The id from the intent drives the request, and the title bar shows the number of
 * returned records.
 */
package com.cydetec.link.customer.business.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.business.adapter.PotentialShareLatestCallAdapter;
import com.cydetec.link.customer.business.model.PotentialShareCallVo;
import com.cydetec.link.customer.common.CustomerApi;

/**
 * Desc : 公客池查看客户最近拨打
 */

public class PotentialShareLastCallActivity extends PluginSimpleLinkListActivity<PotentialShareCallVo> {

    /**
     * Opened from the pool detail screen with the loaded record's potential id; the extra name
     * "id" must match what getLinkCall reads.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, PotentialShareLastCallActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_potential_last_call_activity;
    }

    @Override
    protected HttpCall<Result<ListVo<PotentialShareCallVo>>> getLinkCall(int page, int pageSize) {
        // Paging arguments are ignored; the request depends only on the id extra.
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        return customerApi.getPotentialShareCalls(getIntent().getStringExtra("id"));
    }

    @Override
    protected BaseDataAdapter<PotentialShareCallVo> createAdapter() {
        return new PotentialShareLatestCallAdapter(PotentialShareLastCallActivity.this);
    }

    @Override
    protected void onItemClick(View view, int position, PotentialShareCallVo data) {

    }

    @Override
    protected void fillView(ListVo<PotentialShareCallVo> data) {
        super.fillView(data);
        LinkTitleBar linkTitleBar = (LinkTitleBar) findViewById(R.id.title_bar);
        // When voList is null the count falls back to 0, so the title is still formatted with a
        // number.
        if (data.voList != null) {
            linkTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, data.voList.size()));
        } else {
            linkTitleBar.setTitleText(getString(R.string.cu_call_detail_with_count, 0));
        }
    }
}
