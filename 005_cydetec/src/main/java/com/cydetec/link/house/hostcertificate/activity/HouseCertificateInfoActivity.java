/*
 * Lists the papers of one house on a list screen built on PluginSimpleLinkListActivity.
 * getLinkCall loads the whole list for the house id read from the launch intent, and createAdapter
 * binds a name and a description per row. A tap on a viewable paper opens HostCertificateActivity
 * for a result. When that screen returns RESULT_OK, the list is reloaded through onRefresh so that
 * changes made there show here.
 */
package com.cydetec.link.house.hostcertificate.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.ResourceListAdapter;
import com.cydetec.alliance.common.base.plugin.PluginSimpleLinkListActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.hostcertificate.bean.HousePaperListVo;

/**
 * 证件信息: the papers of a house (owner identity, property certificate, …). Tapping a paper
 * that may be viewed opens it in HostCertificateActivity.
 */
public class HouseCertificateInfoActivity extends PluginSimpleLinkListActivity<HousePaperListVo> {
    /**
     * Request code matched in onActivityResult to refresh the list after a paper screen returns.
     */
    private static final int REQUEST_CODE_PAPER = 1;
    private static final String DEL_TYPE = "delType";

    private HouseSourceApi mApi;
    private String mHouseId;

    public static void startActivity(Context context, String houseId, String delType) {
        // An empty id is rejected as well as a null one, by throwing NullPointerException before
        // any intent is made.
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseCertificateInfoActivity.class);
        // The "house_id" key must match the one read in initView.
        intent.putExtra("house_id", houseId);
        intent.putExtra(DEL_TYPE, delType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_certificate_info_layout;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mApi = ServiceGenerator.createService(HouseSourceApi.class);
        mHouseId = getIntent().getStringExtra("house_id");
    }

    @Override
    protected HttpCall<Result<ListVo<HousePaperListVo>>> getLinkCall(int start, int pageSize) {
        // start and pageSize are ignored, so every call fetches the full list for the house.
        return mApi.getHousePaperList(mHouseId);
    }

    @Override
    protected void onItemClick(View view, int position, HousePaperListVo item) {
        if (item == null) {
            return;
        }
        // Papers the user may not view show a toast instead of opening.
        if (!item.canView) {
            ToastUtilWrapper.toast("无权查看该证件");
            return;
        }
        HostCertificateActivity.startActivityForResult(this, mHouseId, item.type, item.id, REQUEST_CODE_PAPER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the paper screen reloads; a cancel leaves the list as it
        // is.
        if (requestCode == REQUEST_CODE_PAPER && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    protected BaseDataAdapter<HousePaperListVo> createAdapter() {
        return new ResourceListAdapter<HousePaperListVo>(this, R.layout.house_certificate_info_item) {
            @Override
            public void bindView(View view, int position, HousePaperListVo item) {
                ((TextView) view.findViewById(R.id.house_certificate_item_name_tv)).setText(item.name);
                TextView desc = (TextView) view.findViewById(R.id.house_certificate_item_desc_tv);
                desc.setText(item.description);
                // Warning papers show their description in a distinct color and others in the
                // default one; both are opaque ARGB ints.
                desc.setTextColor(item.isWarning ? 0xFFFA5741 : 0xFF999999);
            }
        };
    }
}
