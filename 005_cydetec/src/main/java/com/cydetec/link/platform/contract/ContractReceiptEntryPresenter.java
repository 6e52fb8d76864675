/*
 * Drives the receipt form inside a given root view. The constructor finds the widgets and wires
 * the submit button, and fillView builds both choice groups from the server's ReceiptVo. submit
 * validates through collect, sends the map with receiptEntry and, on a good answer, opens
 * ContractQRPayWayActivity with the returned pay code. The contract number shown there comes from
 * the loaded ReceiptVo, falling back to the id given to the constructor.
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
import com.cydetec.link.platform.contract.model.PayCodeVo;
import com.cydetec.link.platform.contract.model.PayWayVo;
import com.cydetec.link.platform.contract.model.ReceiptVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * The receipt entry form: the kind of money, the way to pay and the amount. Submitting checks
 * that each is given and the amount is above 0, sends them (finance/collect/create) and opens the
 * QR pay page with the pay code the server makes.
 */
public class ContractReceiptEntryPresenter {
    private final Activity mActivity;
    private final String mContractId;
    private final TextView mContractNo;
    private final RadioGroup mMoneyTypes;
    private final RadioGroup mPayWays;
    private final EditText mAmount;
    private final EditText mRemark;
    /**
     * Null until fillView runs; submit still works before then, passing the contract id as the
     * number.
     */
    private ReceiptVo<PayWayVo> mReceiptVo;

    public ContractReceiptEntryPresenter(Activity activity, View root, String contractId) {
        mActivity = activity;
        mContractId = contractId;
        mContractNo = (TextView) root.findViewById(R.id.tv_contract_no_content);
        mMoneyTypes = (RadioGroup) root.findViewById(R.id.rg_money_type);
        mPayWays = (RadioGroup) root.findViewById(R.id.rg_pay_way);
        mAmount = (EditText) root.findViewById(R.id.et_amount);
        mRemark = (EditText) root.findViewById(R.id.et_remark);
        root.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void fillView(ReceiptVo<PayWayVo> vo) {
        mReceiptVo = vo;
        mContractNo.setText(vo.contractNo);
        fillChoices(mMoneyTypes, vo.moneyTypes);
        fillChoices(mPayWays, vo.payWays);
    }

    /**
     * Shared by both groups: each PayWayVo becomes a button labelled with its name and tagged with
     * its key, under a generated id so the group can track which one is checked. Clearing first
     * lets a second fill replace the old choices. A null list leaves the group empty, so collect
     * later toasts that the choice is missing. A single choice is checked for the user.
     */
    static void fillChoices(RadioGroup group, List<PayWayVo> choices) {
        group.removeAllViews();
        if (choices == null) {
            return;
        }
        for (PayWayVo choice : choices) {
            RadioButton button = new RadioButton(group.getContext());
            button.setId(View.generateViewId());
            button.setText(choice.name);
            button.setTag(choice.key);
            group.addView(button);
        }
        if (choices.size() == 1) {
            group.check(group.getChildAt(0).getId());
        }
    }

    static String checkedKey(RadioGroup group) {
        // With nothing checked the group reports -1, which finds no view, so the result is null.
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? null : (String) checked.getTag();
    }

    /** The form's values to send, or null after toasting what is missing. */
    Map<String, String> collect() {
        String moneyType = checkedKey(mMoneyTypes);
        if (TextUtils.isEmpty(moneyType)) {
            ToastUtilWrapper.toast(R.string.pl_receipt_money_type_empty);
            return null;
        }
        String payWay = checkedKey(mPayWays);
        if (TextUtils.isEmpty(payWay)) {
            ToastUtilWrapper.toast(R.string.pl_receipt_pay_way_empty);
            return null;
        }
        String amount = mAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtilWrapper.toast(R.string.pl_entry_amount_empty);
            return null;
        }
        double value;
        // Text such as "abc" that fails to parse counts as 0 and gets the invalid toast, as do "0"
        // and "-5"; "12.50" passes.
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            ToastUtilWrapper.toast(R.string.pl_entry_amount_invalid);
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("contractId", mContractId);
        map.put("moneyType", moneyType);
        map.put("payWay", payWay);
        // The trimmed text is sent, not the parsed number, so "12.50" goes out as typed.
        map.put("amount", amount);
        // The remark is optional and may be sent as an empty string.
        map.put("remark", mRemark.getText().toString().trim());
        return map;
    }

    void submit() {
        final Map<String, String> map = collect();
        if (map == null) {
            return;
        }
        ServiceGenerator.createService(ContractApi.class).receiptEntry(map)
                .enqueue(new LinkCallbackAdapter<Result<PayCodeVo>>(mActivity) {
                    @Override
                    public void onResponse(Result<PayCodeVo> result, Response<?> response, Throwable e) {
                        super.onResponse(result, response, e);
                        // Opens the pay page only when the callback's dataCorrect flag is set, a
                        // pay code came back and the form's activity is not closing.
                        if (dataCorrect && result.data != null && !mActivity.isFinishing()) {
                            String contractNo = mReceiptVo != null && !TextUtils.isEmpty(mReceiptVo.contractNo)
                                    ? mReceiptVo.contractNo : mContractId;
                            ContractQRPayWayActivity.startActivity(mActivity, result.data, contractNo);
                        }
                    }
                });
    }
}
