package com.cydetec.link.platform.contract;

import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.adapter.ContractListAdapter;
import com.cydetec.link.platform.contract.model.AuditContractVo;

import java.util.HashMap;

/**
 * The contracts waiting for the agent's audit ("wait") or audited ("finish"), chosen by the
 * "type_audit" argument; a row opens the contract's detail.
 */
public class AuditContractListFragment extends BaseLinkListFragment<AuditContractVo> {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_list;
    }

    @Override
    protected HttpCall<Result<ListVo<AuditContractVo>>> getLinkCall(int pageStart, int pageSize) {
        String tab = getArguments() == null ? ContractApi.TYPE_AUDIT_WAIT
                : getArguments().getString("type_audit", ContractApi.TYPE_AUDIT_WAIT);
        return ServiceGenerator.createService(ContractApi.class)
                .getAuditContractList(tab, new HashMap<String, String>(), null, pageStart, pageSize);
    }

    @Override
    protected BaseDataAdapter<AuditContractVo> createAdapter() {
        return new ContractListAdapter<>(getActivity());
    }

    @Override
    protected void onItemClick(View view, int position, AuditContractVo vo) {
        if (!TextUtils.isEmpty(vo.id)) {
            ContractDetailActivity.startActivity(getActivity(), vo.id);
        }
    }

    @Override
    protected void fillView(ListVo<AuditContractVo> listVo) {
        super.fillView(listVo);
        if (mDataList.size() == 0) {
            mProgressLayout.showNone();
        }
    }
}
