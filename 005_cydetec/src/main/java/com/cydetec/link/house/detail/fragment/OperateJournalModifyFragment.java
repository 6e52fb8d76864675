/*
 * Loads a paged list of house operation-journal changes through HouseSourceApi for one request id
 * and change type. Both values are read from the arguments in onCreate. No request is built until
 * setSelected(true) has been called.
 */
package com.cydetec.link.house.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.OperateJournalModifyAdapter;
import com.cydetec.link.house.detail.bean.HouseOperateJournalModifyVo;

public class OperateJournalModifyFragment extends BaseLinkListFragment<HouseOperateJournalModifyVo> {


    /**
     * Passing TYPE_MODIFY_ALl puts null into the arguments, so getLinkCall sends a null type.
     */
    public static final String TYPE_MODIFY_ALl = null;
    public static final String TYPE_MODIFY_ROLE = "role";
    public static final String TYPE_MODIFY_INFO = "info";
    private static final String TYPE = "type";


    private HouseSourceApi sourceApi;

    private String type;
    private String requestId;

    public static Fragment newInstance(String id, String type) {

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString(TYPE, type);
        OperateJournalModifyFragment fragment = new OperateJournalModifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle arguments = getArguments();
        if (arguments != null) {
            requestId = arguments.getString("id");
            type = arguments.getString(TYPE);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_oparete_journal_modfy_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseOperateJournalModifyVo>>> getLinkCall(int start, int pageSize) {
        // While mSelected is false this returns null instead of a call, so requests wait until the
        // owner marks the page as selected.
        if (mSelected) {
            return sourceApi.getOperateJournalModifyList(requestId, type, start, pageSize);
        }
        return null;
    }

    @Override
    protected BaseDataAdapter<HouseOperateJournalModifyVo> createAdapter() {
        // getContext() can be null, and then the activity is passed to the adapter instead.
        Context context = getContext();
        return new OperateJournalModifyAdapter(context == null ? getActivity() : context);
    }

    /**
     * Defaults to false, so setSelected(true) is needed before getLinkCall builds a request.
     */
    private boolean mSelected;

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }


    @Override
    protected void onItemClick(View view, int position, HouseOperateJournalModifyVo item) {
        //noop
    }
}
