/*
 * Shows a paged list of operation journal entries for one house. starWithHouseId checks the id and
 * passes it in the "house_id" extra. initView creates the HouseSourceApi service and reads the id
 * back. The base list activity calls getLinkCall with a start position and page size for each
 * page, and shows the results through HouseOperateJournalAdapter.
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
import com.cydetec.link.house.detail.adapter.HouseOperateJournalAdapter;
import com.cydetec.link.house.detail.bean.HouseOperateJournalVo;

/**
 * 运营日志
 */

public class HouseOperateJournalActivity extends PluginSimpleLinkListActivity<HouseOperateJournalVo> {
    /**
     * A null or empty id throws NullPointerException here, so the screen never opens without a
     * house.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseOperateJournalActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    private HouseSourceApi mHouseSourceApi;
    private String houseId;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_operate_journal_layout;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // getLinkCall needs both of these fields, so initView must have run before the first page
        // is requested.
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseOperateJournalVo>>> getLinkCall(int startPosition, int pageSize) {
        // Paging is done on the server: startPosition and pageSize go through unchanged, along
        // with the house id.
        return mHouseSourceApi.getOperateJournalList(houseId, startPosition, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseOperateJournalVo> createAdapter() {
        return new HouseOperateJournalAdapter(this);
    }

    /**
     * Entries are display-only, so taps are ignored.
     */
    @Override
    protected void onItemClick(View view, int position, HouseOperateJournalVo houseOperateJournalVo) {
    }
}
