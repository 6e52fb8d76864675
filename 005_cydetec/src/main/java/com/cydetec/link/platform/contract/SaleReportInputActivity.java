/*
 * Loads the contract's sale report detail through getLinkCall and fillView, then lets the user
 * submit text through postSaleInfo, closing the page on a good answer. getLinkCall reads
 * mContractId, which initView sets from the intent. submit sends the loaded report's id when there
 * is one, so the request differs before and after the detail arrives.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.base.plugin.PluginBaseLinkActivity;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.SaleReportDetail;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Entering a contract's sale report: shows the report's state (secondhand/broadcast/detail) and
 * sends the text entered (secondhand/broadcast/update); an empty text is refused.
 */
public class SaleReportInputActivity extends PluginBaseLinkActivity<SaleReportDetail> {
    private static final String EXTRA_CONTRACT_ID = "contract_id";

    private String mContractId;
    /**
     * Null until fillView runs, so a submit before then sends no id.
     */
    private SaleReportDetail mDetail;
    private TextView mState;
    private EditText mContent;

    public static void startActivity(Context context, String contractId) {
        Intent intent = new Intent(context, SaleReportInputActivity.class);
        intent.putExtra(EXTRA_CONTRACT_ID, contractId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pl_activity_sale_report_input;
    }

    @Override
    protected HttpCall<Result<SaleReportDetail>> getLinkCall() {
        return ServiceGenerator.createService(ContractApi.class).getSaleDetail(mContractId);
    }

    @Override
    protected void initView(View view) {
        // Must be set before getLinkCall is asked, since that call uses it.
        mContractId = getIntent().getStringExtra(EXTRA_CONTRACT_ID);
        mState = (TextView) view.findViewById(R.id.tv_sale_report_state);
        mContent = (EditText) view.findViewById(R.id.et_sale_report);
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void fillView(@NonNull SaleReportDetail vo) {
        mDetail = vo;
        mState.setText(vo.statusValue);
    }

    void submit() {
        // The text is trimmed, so text of only spaces counts as empty and is refused.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtilWrapper.toast(R.string.pl_sale_report_empty);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("contractId", mContractId);
        // With no detail yet, or a detail without an id, the map carries only contractId and
        // content.
        if (mDetail != null && !TextUtils.isEmpty(mDetail.id)) {
            map.put("id", mDetail.id);
        }
        map.put("content", content);
        ServiceGenerator.createService(ContractApi.class).postSaleInfo(map).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable e) {
                super.onResponse(result, response, e);
                // Closes only when the callback's dataCorrect flag is set and the page is not
                // already finishing; otherwise the entered text stays for another try.
                if (dataCorrect && !isFinishing()) {
                    finish();
                }
            }
        });
    }
}
