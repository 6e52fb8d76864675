/*
 * Lists one house's price changes for a given deal type. starWithParameters requires a house id
 * and a delType and puts both in the intent. initView reads them back and creates the
 * HouseSourceApi service. getLinkCall then builds the request from those two values only. The rows
 * are shown through HousePriceChangeListAdapter, and taps on them do nothing.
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
import com.cydetec.link.house.detail.adapter.HousePriceChangeListAdapter;
import com.cydetec.link.house.detail.bean.PriceChangeVo;

/**
 * 价格走势
 */

public class HousePriceChangeListActivity extends PluginSimpleLinkListActivity<PriceChangeVo> {

    /**
     * The extra key is the string "delType". initView must use the same key to read the value
     * back.
     */
    private static final String DEAL_TYPE = "delType";

    /**
     * Both arguments must be non-empty. Either one being null or "" throws NullPointerException
     * before the intent is built.
     */
    public static void starWithParameters(Context context, String houseId, String delType) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        if (TextUtils.isEmpty(delType)) {
            throw new NullPointerException("delType == null");
        }
        Intent intent = new Intent(context, HousePriceChangeListActivity.class);
        intent.putExtra("house_id", houseId);
        intent.putExtra(DEAL_TYPE, delType);
        context.startActivity(intent);
    }

    private HouseSourceApi sourceApi;
    private String houseId;
    private String delType;

    @Override
    protected void initView(View view) {
        super.initView(view);
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
        // delType is read under the same DEAL_TYPE key it was stored with.
        delType = getIntent().getStringExtra(DEAL_TYPE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_price_change_list_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<PriceChangeVo>>> getLinkCall(int startPosition, int pageSize) {
        // startPosition and pageSize are not sent. The request carries only houseId and delType,
        // so every page call asks for the same data.
        return sourceApi.getHousePriceChangeList(houseId, delType);
    }

    @Override
    protected void onItemClick(View view, int position, PriceChangeVo item) {
    }

    /**
     * The base list activity uses this adapter to show each PriceChangeVo row.
     */
    @Override
    protected BaseDataAdapter<PriceChangeVo> createAdapter() {
        return new HousePriceChangeListAdapter(this);
    }
}
