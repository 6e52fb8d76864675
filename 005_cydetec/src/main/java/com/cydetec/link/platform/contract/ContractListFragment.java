/*
 * Shows a paged contract list whose server query comes from filter tabs that a serialized ConfigVo
 * under the "config" argument defines. onCreateView finds the tab group and then builds one popup
 * filter per config child that parses into single-choice data; picking any item reloads the list.
 * On each page request, getLinkCall gathers every filter's current key and value into query
 * parameters. When a "type_audit" argument is present, it calls the audit contract endpoint
 * instead of the normal one. Tapping a row that has an id opens the contract detail screen.
 */
package com.cydetec.link.platform.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.MapInfoVo;
import com.cydetec.alliance.common.model.login.ConfigVo;
import com.cydetec.alliance.common.view.selection.ListPopWindowFactory;
import com.cydetec.alliance.common.view.selection.ModelSingleList;
import com.cydetec.alliance.common.view.selection.SelectionTabGroup;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.adapter.ContractListAdapter;
import com.cydetec.link.platform.contract.model.ContractVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同管理 合同列表Fragment
 */
public class ContractListFragment extends BaseLinkListFragment<ContractVo> {

    private SelectionTabGroup mTabGroup;
    /**
     * Filters in the order their tabs were added; getLinkCall reads each one's current selection
     * on every request.
     */
    private List<ModelSingleList> mModelList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contract_list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The tab group must be found before fillQueryVo runs, because fillQueryVo adds its tabs
        // to it.
        mTabGroup = (SelectionTabGroup) view.findViewById(R.id.tab_group);

        // The list is a field, so it outlives a recreated view; clearing it stops old filters from
        // staying beside the newly built ones.
        mModelList.clear();
        fillQueryVo();

        return view;
    }

    @Override
    protected HttpCall<Result<ListVo<ContractVo>>> getLinkCall(int pageStart, int pageSize) {
        // A filter whose getSelectInfo returns null adds nothing; if two filters share a key, the
        // later one's value wins.
        Map<String, String> queryParams = new HashMap<>();
        for (ModelSingleList modelSingleList : mModelList) {
            MapInfoVo<String, String> mapInfoVo = modelSingleList.getSelectInfo();
            if (mapInfoVo != null) {
                queryParams.put(mapInfoVo.key, mapInfoVo.val);
            }
        }
        // getArguments() is used without a check, so the fragment must be created with arguments;
        // a missing "type_audit" means the plain list.
        String auditTab = getArguments().getString("type_audit");
        if (auditTab != null) {
            return (HttpCall) ServiceGenerator.createService(ContractApi.class).getAuditContractList(auditTab, queryParams, null, pageStart, pageSize);
        }
        return ServiceGenerator.createService(ContractApi.class).getContractList(queryParams, null, pageStart, pageSize);
    }

    @Override
    protected BaseDataAdapter<ContractVo> createAdapter() {
        return new ContractListAdapter(getActivity());
    }

    @Override
    protected void onItemClick(android.view.View view, int position, ContractVo contractVo) {
        // Rows without an id are ignored.
        if (!TextUtils.isEmpty(contractVo.id)) {
            ContractDetailActivity.startActivity(getActivity(), contractVo.id);
        }
    }

    @Override
    protected void fillView(ListVo<ContractVo> listVo) {
        super.fillView(listVo);
        // After the base class applies the page, an empty data list switches the progress layout
        // to its "none" state instead of an empty list.
        if (mDataList.size() == 0) {
            mProgressLayout.showNone();
        }
    }

    private void fillQueryVo() {
        Bundle bundle = getArguments();
        ConfigVo configVo = (ConfigVo) bundle.getSerializable("config");
        // With no config or no children, no tabs are added and requests carry no filter
        // parameters.
        if (configVo != null && configVo.children != null && configVo.children.size() > 0) {
            for (ConfigVo configVoChild : configVo.children) {
                ModelSingleList.SingleChoiceData singleChoiceData = ModelSingleList.parseSingleChoiceData(configVoChild);
                // Children that do not parse are skipped, so there can be fewer tabs than
                // children.
                if (singleChoiceData != null) {
                    ListPopWindowFactory listPopWindowFactory = new ListPopWindowFactory(mTabGroup, singleChoiceData.titles, new ListPopWindowFactory.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Any pick reruns the load, and getLinkCall then reads the new
                            // selection.
                            ContractListFragment.this.onRefresh();
                        }
                    });
                    listPopWindowFactory.setDefaultIndex(singleChoiceData.mInitSelected);
                    if (!TextUtils.isEmpty(singleChoiceData.mTitleshowAsFirst)) {
                        listPopWindowFactory.setDefaultAsFirstText(singleChoiceData.mTitleshowAsFirst);
                    }
                    mTabGroup.addTab(listPopWindowFactory);
                    // This pairing is what getLinkCall later asks for the selected key and value.
                    mModelList.add(new ModelSingleList(listPopWindowFactory, singleChoiceData));
                }
            }
        }
    }
}
