/*
 * Fragment that shows the refund details of one contract. The contract id travels in its
 * arguments. The base class is given the request that fetches the refund data. Filling the loaded
 * data into the view is handed to a presenter.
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
import com.cydetec.link.platform.contract.model.RefundListVo;
import com.cydetec.link.platform.contract.model.RefundVo;

public class ContractRefundEntryFragment extends BaseLinkFragment<RefundVo<RefundListVo>> {

    private String mContractId;
    private ContractRefundEntryPresenter mPresenter;

    /**
     * The id is stored in the arguments under "contractId", which initView reads back.
     */
    public static Fragment getInstance(String contractId) {
        Fragment fragment = new ContractRefundEntryFragment();
        Bundle args = new Bundle();
        args.putString("contractId", contractId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_refund_entry;
    }

    @Override
    protected HttpCall<Result<RefundVo<RefundListVo>>> getLinkCall() {
        ContractApi service = ServiceGenerator.createService(ContractApi.class);
        return service.getRefundDeail(mContractId);
    }


    @Override
    protected void initView(View mView) {
        // Without arguments the id stays null and the presenter and request receive null.
        if (getArguments() != null) {
            mContractId = getArguments().getString("contractId");
        }
        mPresenter = new ContractRefundEntryPresenter(mContractId, getActivity(), mView);
    }

    @Override
    protected void fillView(RefundVo<RefundListVo> data) {
        // The presenter created in initView renders the data, so initView must run first.
        mPresenter.fillView(data);
    }
}
