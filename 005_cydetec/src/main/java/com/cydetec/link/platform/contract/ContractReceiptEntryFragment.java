/*
 * Loads the receipt details for one contract and hands them to ContractReceiptEntryPresenter,
 * which renders them into the layout. getInstance stores the contract id in the arguments, and
 * initView reads it back and builds the presenter. getLinkCall depends on the mContractId that
 * initView sets, and fillView forwards the result to the presenter.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cydetec.alliance.common.base.BaseLinkFragment;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.PayWayVo;
import com.cydetec.link.platform.contract.model.ReceiptVo;

/**
 * 合同付款 创建付款交易Fragment
 */
public class ContractReceiptEntryFragment extends BaseLinkFragment<ReceiptVo<PayWayVo>> {
    private String mContractId;
    private ContractReceiptEntryPresenter mReceiptEntryPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_receipt_entry;
    }

    @Override
    protected HttpCall<Result<ReceiptVo<PayWayVo>>> getLinkCall() {
        return ServiceGenerator.createService(ContractApi.class).getReceiptDeatil(mContractId);
    }

    @Override
    protected void initView(View root) {
        // Without arguments, the id stays null and is passed as null to both the presenter and the
        // request.
        if (getArguments() != null) {
            mContractId = getArguments().getString(ContractReceiptRefundEntryActivity.CONTRACTID);
        }
        mReceiptEntryPresenter = new ContractReceiptEntryPresenter(getActivity(), root, mContractId);
    }

    @Override
    protected void fillView(ReceiptVo<PayWayVo> result) {
        // All rendering is delegated; the fragment itself sets no views.
        mReceiptEntryPresenter.fillView(result);
    }

    public static Fragment getInstance(String contractId) {
        ContractReceiptEntryFragment contractRefundEntryFragment = new ContractReceiptEntryFragment();
        Bundle bundle = new Bundle();
        // The key is the activity's CONTRACTID constant, so initView reads it back under the same
        // name.
        bundle.putString(ContractReceiptRefundEntryActivity.CONTRACTID, contractId);
        contractRefundEntryFragment.setArguments(bundle);
        return contractRefundEntryFragment;
    }
}
