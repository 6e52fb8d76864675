/*
 * Pages through a customer's favourite houses. newInstance stores the customer id and the
 * favourites type in the arguments, getLinkCall reads them back for each page request, and
 * MatchHouseCardAdapter draws the rows. getArrangeSeeHouses and the item click both skip entries
 * that have no house card.
 */
package com.cydetec.link.customer.matchhouse.fragment;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;

import java.util.ArrayList;

/** A customer's favourite houses of one kind (type: not shown yet, or all). A tap opens the house. */
public class FavoriteHouseListFragment extends BaseLinkListFragment<MatchHouseInfo> {

    /**
     * Use this to create the fragment: getLinkCall reads the "id" and "type" arguments, and a
     * fragment created without arguments cannot build its request.
     */
    public static FavoriteHouseListFragment newInstance(String customerId, int type) {
        FavoriteHouseListFragment fragment = new FavoriteHouseListFragment();
        Bundle args = new Bundle();
        args.putString("id", customerId);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /** The houses listed now, to arrange a showing of them. */
    public ArrayList<HouseSourceListVo> getArrangeSeeHouses() {
        ArrayList<HouseSourceListVo> houses = new ArrayList<>();
        // Reads mDataList as it stands at the call and drops entries whose houseInfo is null; an
        // empty list gives an empty result, never null.
        for (MatchHouseInfo info : mDataList) {
            if (info.houseInfo != null) {
                houses.add(info.houseInfo);
            }
        }
        return houses;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_match_house_list;
    }

    @Override
    protected HttpCall<Result<ListVo<MatchHouseInfo>>> getLinkCall(int offset, int pageSize) {
        Bundle args = getArguments();
        // The API takes type, customer id, page size and then offset, the reverse of this method's
        // offset, pageSize order.
        return ServiceGenerator.createService(CustomerApi.class)
                .getFavoriteHouseList(args.getInt("type"), args.getString("id"), pageSize, offset);
    }

    @Override
    protected BaseDataAdapter<MatchHouseInfo> createAdapter() {
        return new MatchHouseCardAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View view, int position, MatchHouseInfo data) {
        if (data.houseInfo != null) {
            CustomerBusUtil.startHouseDetailActivity(getActivity(), data.houseInfo.houseID);
        }
    }
}
