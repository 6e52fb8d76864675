/*
 * Shows a paged list of booking records for one house. The starter puts the house id in the
 * intent, and initView reads it back and builds the API service. The list base class then gets its
 * paged request from getLinkCall and its row adapter from createAdapter.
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
import com.cydetec.link.house.detail.adapter.HouseBookAdapter;
import com.cydetec.link.house.detail.bean.HouseBookVo;

public class HouseBookActivity extends PluginSimpleLinkListActivity<HouseBookVo> {

    private HouseSourceApi houseSourceApi;
    private String houseId;

    /**
     * Rejects a null or empty id with a NullPointerException before any intent is built, because
     * TextUtils.isEmpty covers both cases. The id travels under the "house_id" key, which is the
     * key initView reads.
     */
    public static void starWithHouseId(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseBookActivity.class);
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_book_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected HttpCall<Result<ListVo<HouseBookVo>>> getLinkCall(int page, int pageSize) {
        return houseSourceApi.getHouseBookHistory(houseId, page, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseBookVo> createAdapter() {
        return new HouseBookAdapter(this);
    }

    @Override
    protected void onItemClick(View itemView, int position, HouseBookVo data) {

    }
}
