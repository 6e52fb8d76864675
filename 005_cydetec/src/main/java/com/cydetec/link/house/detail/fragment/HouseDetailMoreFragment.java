/*
 * Shows a paged list of extra house detail records, using the base list fragment's loading and an
 * adapter from createAdapter. newInstanceWithId stores the house id, delType and type in the
 * arguments, and onCreate reads them back and creates the API service. getLinkCall then picks the
 * endpoint: type 1 loads maintenance records, with delType "1" choosing the second-hand variant,
 * and type 2 loads base info. Every call made here ignores the page number and page size.
 */
package com.cydetec.link.house.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.housedetail.HouseDetailMoreAdapter;
import com.cydetec.link.house.detail.bean.HouseDetailMoreVo;

public class HouseDetailMoreFragment extends BaseLinkListFragment<HouseDetailMoreVo> {

    /**
     * The house id passed to every API call.
     */
    private String requestId;
    /**
     * Selects which detail endpoint getLinkCall uses.
     */
    private int type;
    private String mDelType;
    private HouseSourceApi sourceApi;
    private static final String TYPE = "type";

    /**
     * Throws for a null or empty houseId. delType only affects the call when type is 1.
     */
    public static Fragment newInstanceWithId(String houseId, String delType, int type) {
        if (TextUtils.isEmpty(houseId)) {
            throw new IllegalArgumentException("houseId == null");
        }

        HouseDetailMoreFragment fragment = new HouseDetailMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", houseId);
        bundle.putInt(TYPE, type);
        bundle.putString("deltype",delType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created before the arguments are read, so it exists whenever getLinkCall
        // runs after onCreate.
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            requestId = bundle.getString("id");
            type = bundle.getInt(TYPE);
            mDelType = bundle.getString("deltype");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_detail_more_detail_layout;
    }

    @Override
    protected HttpCall<Result<ListVo<HouseDetailMoreVo>>> getLinkCall(int pageNo, int pageSize) {
        if (type == 1) {
            // Only the string "1" selects the second-hand endpoint. A null or any other delType
            // falls through to getHouseDetailMaintain.
            if (String.valueOf(1).equals(mDelType)){
                return sourceApi.getSecondHandHouseDetailMaintain(requestId);
            }

            return sourceApi.getHouseDetailMaintain(requestId);
        } else if (type == 2) {
            return sourceApi.getHouseDetailBase(requestId);
        } else {
            // Any type other than 1 or 2 yields no call.
            return null;
        }
    }

    @Override
    protected BaseDataAdapter<HouseDetailMoreVo> createAdapter() {
        Context context = getContext();
        // Uses the activity as the context when getContext() returns null.
        return new HouseDetailMoreAdapter(context == null ? getActivity() : context);
    }

    /**
     * Tapping a list item does nothing.
     */
    @Override
    protected void onItemClick(View view, int position, HouseDetailMoreVo data) {
    }
}
