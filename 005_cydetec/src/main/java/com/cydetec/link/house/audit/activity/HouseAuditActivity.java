/*
 * Loads the audit menu through the base link activity and shows its entries in a list. Tapping an
 * entry opens one of three audit screens, chosen by the entry's type string. getLinkCall uses the
 * service created in initView, so initView must run before the first fetch. Each child screen is
 * started with request code 0, and any return from a child reloads the menu.
 */
package com.cydetec.link.house.audit.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseAuditVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 审核
 */
@Route("lianjiaatom://ershou/house/audit")
public class HouseAuditActivity extends PluginBaseLinkActivity<HouseAuditVo> {
    /**
     * These strings are matched against each entry's type in chooseAuditMode. An entry with any
     * other type does nothing when tapped.
     */
    private static final String TYPE_INVALID = "invalid";
    private static final String TYPE_REGISTER_AUDIT = "registerAudit";
    private static final String TYPE_SPECIAL = "special";
    private HouseSourceApi houseSourceApi;
    private ListView mListView;
    /**
     * Every child screen is started with this code. onActivityResult never checks it.
     */
    private final static int REQUEST_CODE = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_review_layout;
    }

    @Override
    protected void initView(View baseView) {
        // The service is created here rather than at the field, so getLinkCall depends on initView
        // having run first.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mListView = findViewById(R.id.list);
    }

    @Override
    protected void fillView(@NonNull HouseAuditVo houseAuditVo) {
        // A new adapter is built on each fill. A reload after returning from a child therefore
        // replaces the whole list.
        final BaseDataAdapter<HouseAuditVo.AuditItem> mAdapter = new HouseAuditAdapter(this);
        mAdapter.setDatas(houseAuditVo.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // When the analytics bridge returns 1, the click counts as handled and no audit
                // screen is opened.
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, i, l)) {
                    return;
                }
                HouseAuditVo.AuditItem item = mAdapter.getItem(i);
                chooseAuditMode(item);
            }
        });
    }

    @Override
    protected HttpCall<Result<HouseAuditVo>> getLinkCall() {
        return houseSourceApi.getHouseReviewDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The menu reloads whatever the request code or result code is, including when the user
        // backs out of a child with no result.
        performRequest(true);
    }

    /**
     * 选择审核方式
     */
    private void chooseAuditMode(HouseAuditVo.AuditItem item) {
        // A String switch matches with equals, so the case must match exactly. The invalid and
        // special screens open through their own start helpers, while the certificate screen is
        // opened on its unaudited list.
        switch (item.type) {
            case TYPE_INVALID:
                //无效房源稽核
                HouseInvalidateAuditActivity.startActivity(this, REQUEST_CODE);
                break;
            case TYPE_REGISTER_AUDIT:
                //房源证件审核
                HouseCertificateAuditActivity.startForResult(this, REQUEST_CODE, HouseCertificateAuditActivity.UNAUDIT_LIST);
                break;
            case TYPE_SPECIAL:
                //特批房源
                HouseSpecialAuditActivity.startActivity(this, REQUEST_CODE);
                break;
        }
    }
}
