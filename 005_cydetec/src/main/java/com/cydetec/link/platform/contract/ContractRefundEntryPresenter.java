/*
 * Drives the refund form inside a given root view. fillView turns each refund type into a radio
 * button carrying the whole RefundListVo as its tag, and collect reads that tag back to check the
 * amount against the type's limit. submit sends the map with refundEntry, then toasts success and
 * finishes the activity when the answer is good. The checks run in a fixed order and stop at the
 * first toast.
 */
package com.cydetec.link.platform.contract;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.RefundListVo;
import com.cydetec.link.platform.contract.model.RefundVo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * The refund entry form: the kind of money to refund, the amount (at most what that kind has
 * left) and the reason. Submitting checks them, sends them (finance/refund/create) and closes
 * the page when the server takes it.
 */
public class ContractRefundEntryPresenter {
    private final String mContractId;
    private final Activity mActivity;
    private final TextView mContractNo;
    private final RadioGroup mRefundTypes;
    private final EditText mAmount;
    private final EditText mReason;
    private RefundVo<RefundListVo> mRefundVo;

    /**
     * The contract id comes first here, unlike the receipt presenter; the widgets are looked up
     * under root.
     */
    public ContractRefundEntryPresenter(String contractId, Activity activity, View root) {
        mContractId = contractId;
        mActivity = activity;
        mContractNo = (TextView) root.findViewById(R.id.tv_contract_no_content);
        mRefundTypes = (RadioGroup) root.findViewById(R.id.rg_refund_type);
        mAmount = (EditText) root.findViewById(R.id.et_amount);
        mReason = (EditText) root.findViewById(R.id.et_reason);
        root.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void fillView(RefundVo<RefundListVo> vo) {
        mRefundVo = vo;
        mContractNo.setText(vo.contractNo);
        // Clearing first lets a new fill replace the buttons. A null type list leaves none, so
        // collect toasts that the type is missing. Unlike the receipt form, no button is
        // pre-checked, even when there is only one type.
        mRefundTypes.removeAllViews();
        if (vo.refundTypes != null) {
            for (RefundListVo type : vo.refundTypes) {
                RadioButton button = new RadioButton(mActivity);
                button.setId(View.generateViewId());
                // Shows the remaining refundable amount next to the name, e.g. "Deposit (500)", or
                // just the name when the server sent no amount.
                button.setText(TextUtils.isEmpty(type.canRefundAmount) ? type.name
                        : type.name + " (" + type.canRefundAmount + ")");
                button.setTag(type);
                mRefundTypes.addView(button);
            }
        }
    }

    /** The form's values to send, or null after toasting what is wrong. */
    Map<String, String> collect() {
        View checked = mRefundTypes.findViewById(mRefundTypes.getCheckedRadioButtonId());
        // The tag is the full type, so its key and limit are at hand without another lookup.
        RefundListVo type = checked == null ? null : (RefundListVo) checked.getTag();
        if (type == null) {
            ToastUtilWrapper.toast(R.string.pl_refund_type_empty);
            return null;
        }
        String amount = mAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtilWrapper.toast(R.string.pl_entry_amount_empty);
            return null;
        }
        double value;
        try {
            // Unparsable text counts as 0 and gets the invalid toast.
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            ToastUtilWrapper.toast(R.string.pl_entry_amount_invalid);
            return null;
        }
        if (!TextUtils.isEmpty(type.canRefundAmount)) {
            try {
                // The limit is inclusive: with a limit of "500", an amount of "500" passes and
                // "500.01" is refused.
                if (value > Double.parseDouble(type.canRefundAmount)) {
                    ToastUtilWrapper.toast(R.string.pl_refund_amount_beyond);
                    return null;
                }
            } catch (NumberFormatException ignored) {
                // the server's limit is not a number: the server checks it
            }
        }
        // The reason is checked last, so an empty reason is reported only after the type and
        // amount pass.
        String reason = mReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtilWrapper.toast(R.string.pl_refund_reason_empty);
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("contractId", mContractId);
        map.put("refundType", type.key);
        // The trimmed text goes out as typed, not as the parsed value.
        map.put("amount", amount);
        map.put("reason", reason);
        return map;
    }

    void submit() {
        Map<String, String> map = collect();
        if (map == null) {
            return;
        }
        ServiceGenerator.createService(ContractApi.class).refundEntry(map)
                .enqueue(new LinkCallbackAdapter<Result>(mActivity) {
                    @Override
                    public void onResponse(Result result, Response<?> response, Throwable e) {
                        super.onResponse(result, response, e);
                        // Toasts and closes only when the callback's dataCorrect flag is set and
                        // the activity is not already closing.
                        if (dataCorrect && !mActivity.isFinishing()) {
                            ToastUtilWrapper.toast(R.string.pl_refund_success);
                            mActivity.finish();
                        }
                    }
                });
    }
}
