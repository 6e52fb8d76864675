/*
 * Pages through the houses matched to a customer. The type comes from the fragment arguments and
 * the customer id from the hosting activity's intent, and both are read afresh for each page
 * request. After each page is filled, the favourites count carried by a MatchHouseListVo page goes
 * to the activity when it implements FavoritesChangeListener. MatchHouseCardAdapter draws the
 * rows.
 */
package com.cydetec.link.customer.matchhouse.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.BaseDataAdapter;
import com.cydetec.alliance.common.base.BaseLinkListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.bus.CustomerBusUtil;
import com.cydetec.link.customer.matchhouse.model.MatchHouseInfo;
import com.cydetec.link.customer.matchhouse.model.MatchHouseListVo;

/**
 * The houses matched to the customer of the hosting screen (its "id" extra): type 1 from what was
 * entered, type 2 from the system's suggestions. A tap opens the house.
 */
public class InputVisitSuggestionFragment extends BaseLinkListFragment<MatchHouseInfo> {

    /** Told how many favourites the customer has, with each page. */
    public interface FavoritesChangeListener {
        void updateFavoritesCount(int count);
    }

    public static InputVisitSuggestionFragment newInstanceWithParameters(int type) {
        InputVisitSuggestionFragment fragment = new InputVisitSuggestionFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private int getType() {
        // Falls back to type 1 both when there are no arguments and when they lack "type", so a
        // fragment built without newInstanceWithParameters lists type 1.
        return getArguments() == null ? 1 : getArguments().getInt("type", 1);
    }

    private String getCustomerId() {
        Activity activity = getActivity();
        // Returns null while the fragment is detached; the request is then sent with a null
        // customer id rather than skipped.
        return activity == null ? null : activity.getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_fragment_match_house_list;
    }

    @Override
    protected HttpCall<Result<ListVo<MatchHouseInfo>>> getLinkCall(int offset, int pageSize) {
        HttpCall call = ServiceGenerator.createService(CustomerApi.class)
                .getMatchHouseCall(getType(), getCustomerId(), pageSize, offset);
        // The call comes back as a raw HttpCall and is cast to the type the base class expects;
        // the cast is unchecked, so the reply must have the shape of a ListVo of MatchHouseInfo.
        return (HttpCall<Result<ListVo<MatchHouseInfo>>>) call;
    }

    @Override
    protected void fillView(ListVo<MatchHouseInfo> vo) {
        super.fillView(vo);
        // Both checks are needed: only a MatchHouseListVo page carries favoritesCount, and the
        // activity hears of it only if it implements the listener; otherwise the count is dropped.
        if (vo instanceof MatchHouseListVo && getActivity() instanceof FavoritesChangeListener) {
            ((FavoritesChangeListener) getActivity()).updateFavoritesCount(((MatchHouseListVo) vo).favoritesCount);
        }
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
