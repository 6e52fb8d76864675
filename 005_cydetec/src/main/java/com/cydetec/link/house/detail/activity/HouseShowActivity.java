/*
 * Shows the paged history of showings for one house as a list. The list base class supplies
 * paging: it asks getLinkCall for each page and fills the adapter from createAdapter. initView
 * reads the house id from the intent and creates the API service that getLinkCall then uses.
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
import com.cydetec.link.house.detail.adapter.HouseShowAdapter;
import com.cydetec.link.house.detail.bean.HouseShowVo;

public class HouseShowActivity extends PluginSimpleLinkListActivity<HouseShowVo> {
    private HouseSourceApi houseSourceApi;
    private String houseId;

    /**
     * An empty or null house id is rejected with a NullPointerException before the screen starts.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseShowActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    /**
     * Tapping a row does nothing.
     */
    @Override
    protected void onItemClick(View view, int position, HouseShowVo houseShowVo) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_show_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // getLinkCall reads both fields set here, so pages can be requested only after initView
        // has run.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseShowVo>>> getLinkCall(int pageNo, int pageSize) {
        // Passes the base class's page number and page size through unchanged, along with the
        // house id from the intent.
        return houseSourceApi.getHouseShowHistory(houseId, pageNo, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseShowVo> createAdapter() {
        return new HouseShowAdapter(this);
    }


}
