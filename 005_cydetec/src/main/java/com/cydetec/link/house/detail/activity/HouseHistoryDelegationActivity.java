/*
 * Shows a paged list of history records for one house, fetched from HouseSourceApi.
 * startWithHouseId puts the house id in the "house_id" extra. initView reads it back and creates
 * the API service. The base list activity then asks getLinkCall for each page and shows the items
 * through the adapter from createAdapter.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.HouseHistoryDelegationAdapter;
import com.cydetec.link.house.detail.bean.HouseHistoryDelegationVo;

/**
 * 历史封盘
 */

public class HouseHistoryDelegationActivity extends PluginSimpleLinkListActivity<HouseHistoryDelegationVo> {

    /**
     * TextUtils.isEmpty catches both null and "", so an empty id fails here with
     * NullPointerException before any intent is built.
     */
    public static void startWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseHistoryDelegationActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    private HouseSourceApi sourceApi;
    private String houseId;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // getLinkCall uses both sourceApi and houseId, so it relies on initView having set them
        // first.
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_history_delegation_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseHistoryDelegationVo>>> getLinkCall(int startPosition, int pageSize) {
        // The paging values from the base class go to the server unchanged, along with the house
        // id.
        return sourceApi.getHouseHistoryDelegation(houseId, startPosition, pageSize);
    }

    /**
     * Rows are display-only, so a tap does nothing.
     */
    @Override
    protected void onItemClick(View view, int position, HouseHistoryDelegationVo houseHistoryDelegationVo) {
        // do nothing
    }

    @Override
    protected BaseDataAdapter<HouseHistoryDelegationVo> createAdapter() {
        return new HouseHistoryDelegationAdapter(this);
    }
}
