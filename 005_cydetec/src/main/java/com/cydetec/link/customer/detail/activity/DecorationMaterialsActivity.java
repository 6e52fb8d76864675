/*
 * Lists a customer's decoration materials on top of the base list activity, which gets its request
 * from getLinkCall and its row views from the adapter built in createAdapter. The customer id
 * comes from the "id" extra and is read before super.onCreate. That way it is already set before
 * any base-class step in onCreate could call getLinkCall. The request is keyed only by that id.
 */
package com.cydetec.link.customer.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.detail.adapter.DecorationMaterialsAdapter;
import com.cydetec.link.customer.detail.model.DecorationMaterialsItemVo;

/**
 * 装修资料 弹框的activity
 */
public class DecorationMaterialsActivity extends PluginSimpleLinkListActivity<DecorationMaterialsItemVo> {

    public static final String TAG = "DecorationMaterialsActivity";
    private String mCustomerId;

    /**
     * Returns without starting anything for a null context or an empty id, so the list is never
     * opened without a customer.
     */
    public static void startActivity(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, DecorationMaterialsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_decoration_materials;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (getIntent() != null) {
            // Kept null when there is no intent, and the request is then sent with a null id.
            mCustomerId = getIntent().getStringExtra("id");
        }
        // Runs after the id is stored, so getLinkCall sees it.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected HttpCall<Result<ListVo<DecorationMaterialsItemVo>>> getLinkCall(int offset, int pageSize) {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        return customerApi.getDecorationMaterialsList(mCustomerId);
    }

    @Override
    protected BaseDataAdapter<DecorationMaterialsItemVo> createAdapter() {
        return new DecorationMaterialsAdapter(this);
    }

    @Override
    protected void onItemClick(View v, int position, DecorationMaterialsItemVo item) {
    }
}
