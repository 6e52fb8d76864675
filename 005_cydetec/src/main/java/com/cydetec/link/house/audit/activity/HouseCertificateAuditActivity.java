/*
 * Shows certificate audit entries in one of two modes, chosen by the keyType extra: the pending
 * list (0) or the audit record (1). The mode sets the title, is passed to
 * getCertificateAuditHouseList and to the adapter, and decides the empty message. In pending mode,
 * the title bar's right button opens another instance of this screen in record mode. Tapping a row
 * opens the detail screen; in pending mode the tapped row is remembered and removed when the
 * detail screen returns RESULT_OK.
 */
package com.cydetec.link.house.audit.activity;

import android.app.Activity;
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
import com.cydetec.link.house.R;
import com.cydetec.link.house.audit.adapter.HouseCertificateAuditAdapter;
import com.cydetec.link.house.audit.bean.check.HouseCertificateAuditVo;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 房源证件审核
 */
public class HouseCertificateAuditActivity extends PluginSimpleLinkListActivity<HouseCertificateAuditVo> implements HouseCertificateAuditAdapter.Callback {
    private HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
    private HouseCertificateAuditAdapter adapter;
    /**
     * The request code for the detail screen. onActivityResult acts only on returns that carry it.
     */
    private static final int REQUEST_CODE = 1;
    private HouseCertificateAuditVo curModifyItem;
    private static final String KEY_TYPE = "keyType";
    private int type;
    /**
     * These values are sent as the keyType extra and as the first argument of
     * getCertificateAuditHouseList.
     */
    public static final int UNAUDIT_LIST = 0;//未审核
    public static final int AUDIT_RECORD = 1;//审核记录

    /**
     * A plain start with no result, used only for the record view opened from the title bar.
     */
    private static void start(Context context, int type) {
        Intent intent = new Intent(context, HouseCertificateAuditActivity.class);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, HouseCertificateAuditActivity.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView(View baseView) {
        super.initView(baseView);
        // A missing extra falls back to 0, which is the pending mode.
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        LinkTitleBar titleBar = findViewById(R.id.house_audit_certificate_titlebar);
        if (type == UNAUDIT_LIST) {
            titleBar.setTitleText(getResources().getString(R.string.house_audit_certificate_list_title));
            titleBar.setRightView(0, getResources().getString(R.string.house_audit_invalidate_record_text));
            titleBar.setRightViewVisible(0);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    start(HouseCertificateAuditActivity.this, AUDIT_RECORD);
                }
            });
        } else if (type == AUDIT_RECORD) {
            titleBar.setTitleText(getResources().getString(R.string.house_audit_certificate_record_title));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_audit_certificate_audit_layout;
    }

    /**
     * Row taps from the base class are ignored; the adapter's Callback onItemClick below handles
     * taps instead.
     */
    @Override
    protected void onItemClick(View view, int position, HouseCertificateAuditVo auditItem) {
    }

    @Override
    protected HttpCall<Result<ListVo<HouseCertificateAuditVo>>> getLinkCall(int page, int pageSize) {
        return houseSourceApi.getCertificateAuditHouseList(type, page, pageSize);
    }

    @Override
    protected BaseDataAdapter<HouseCertificateAuditVo> createAdapter() {
        adapter = new HouseCertificateAuditAdapter(this, type);
        adapter.setCallback(this);
        return adapter;
    }

    @Override
    public void onItemClick(int position, HouseCertificateAuditVo item) {
        if (type == UNAUDIT_LIST) {
            // Only pending-mode taps are remembered, because only a return from that mode can
            // remove a row.
            curModifyItem = item;
            HouseCertificateDetailActivity.start(this, REQUEST_CODE, item, UNAUDIT_LIST);
        } else if (type == AUDIT_RECORD) {
            HouseCertificateDetailActivity.start(this, REQUEST_CODE, item, AUDIT_RECORD);
        }

    }

    @Override
    protected void fillView(ListVo<HouseCertificateAuditVo> result) {
        super.fillView(result);
        // An empty list shows the no-data message for the current mode; a non-empty list is left
        // as the base class drew it.
        if (result.voList == null || result.voList.size() == 0) {
            onEmptyData();
        }
    }

    @Override
    public void onEmptyData() {
        if (type == UNAUDIT_LIST) {
            mProgressLayout.showNone("没有待审核证件");
        } else if (type == AUDIT_RECORD) {
            mProgressLayout.showNone("没有审核记录");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and request code 1 must match; any other return leaves the list as it is.
        if (resultCode == RESULT_OK && REQUEST_CODE == requestCode) {
            if (curModifyItem != null) {
                adapter.removeItemAndNotifyChanged(curModifyItem);
            }
        }
    }

    /**
     * The annotation has no members and SOURCE retention, so none of it reaches the compiled
     * class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
