/*
 * Lists audit groups fetched through getHouseBeyondReviewDetail and opens that group's house audit
 * list when a row is tapped. initView creates the API service that getLinkCall uses, so it must
 * run before the fetch. fillView binds the returned list to a fresh adapter, and the groups are
 * requested again whenever the opened screen returns.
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
import com.cydetec.link.house.audit.adapter.HouseBeyondAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseBeyondAuditDetailVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.router2.annotation.Route;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 超区稽核主界面
 */
@Route("lianjiaatom://ershou/house/auditExceedPriceGroups")
public class HouseBeyondAuditDetailActivity extends PluginBaseLinkActivity<HouseBeyondAuditDetailVo> {
    private HouseSourceApi houseSourceApi;
    private ListView mListView;
    private final static int REQUEST_CODE = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_beyond_review_layout;
    }

    @Override
    protected void initView(View baseView) {
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        mListView = findViewById(R.id.list);
    }

    @Override
    protected void fillView(@NonNull HouseBeyondAuditDetailVo houseAuditVo) {
        // Each fill builds a new adapter, so a reload replaces the previous rows.
        final BaseDataAdapter<HouseBeyondAuditDetailVo.BeyondAuditItem> mAdapter = new HouseBeyondAuditAdapter(this);
        mAdapter.setDatas(houseAuditVo.list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A return value of 1 from the analytics bridge means the tap is handled and the
                // group screen is not opened.
                if (1 == AnalyticsEventsBridge.onItemClick(adapterView, view, i, l)) {
                    return;
                }
                HouseBeyondAuditDetailVo.BeyondAuditItem item = mAdapter.getItem(i);
                // The whole item is passed as the "data" extra; the next screen reads its orgCode
                // to page that group's houses. It is started for a result so that onActivityResult
                // runs on return.
                HouseBeyondPriceAduitActivity.startActivity(HouseBeyondAuditDetailActivity.this, item, REQUEST_CODE);
            }
        });
    }

    @Override
    protected HttpCall<Result<HouseBeyondAuditDetailVo>> getLinkCall() {
        return houseSourceApi.getHouseBeyondReviewDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads on every return, whatever the result code is.
        performRequest(true);
    }
}
