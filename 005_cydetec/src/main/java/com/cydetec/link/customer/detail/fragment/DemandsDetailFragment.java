/*
 * Displays a customer's demands as a list of cards. onCreate reads the DemandListVo passed under
 * the "data" argument. onCreateView inflates the layout and picks a presenter by the demand's tag
 * type, and that presenter's prepareData output feeds the card adapter. With no data or an unknown
 * tag type, the layout shows with no adapter set.
 */
package com.cydetec.link.customer.detail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cydetec.alliance.common.base.BaseFragment;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.adapter.DemandCardAdapter;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.demand.presenter.BaseDemandPresenter;
import com.cydetec.link.customer.demand.presenter.BuyHousePresenter;
import com.cydetec.link.customer.demand.presenter.BuyOrRentOfficePresenter;
import com.cydetec.link.customer.demand.presenter.BuyOrRentShopPresenter;
import com.cydetec.link.customer.demand.presenter.DecorationHousePresenter;
import com.cydetec.link.customer.demand.presenter.RentHousePresenter;

public class DemandsDetailFragment extends BaseFragment {

    private ListView mListView;
    private DemandListVo mDemandListVo;
    private DemandCardAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cu_fragment_demands_detail, container, false);
        initView(rootView);
        return rootView;
    }

    private void initIntent() {
        // Needs an arguments bundle; a missing "data" entry leaves the field null, and initView
        // then skips building the list.
        mDemandListVo = (DemandListVo) getArguments().getSerializable("data");
    }

    private void initView(View rootView) {
        if (mDemandListVo == null) {
            return;
        }
        // An unknown tag type makes getPresenter return null, so the list view is never looked up
        // or given an adapter.
        BaseDemandPresenter presenter = getPresenter(mDemandListVo.getTagType());
        if (presenter == null) { // 需求类型非法 不显示卡片
            return;
        }
        mListView = (ListView) rootView.findViewById(R.id.list_view);
        mAdapter = new DemandCardAdapter(getActivity(), R.layout.cu_layout_demand_card, presenter.prepareData(mDemandListVo));
        mListView.setAdapter(mAdapter);

    }

    private BaseDemandPresenter getPresenter(int tagType) {
        // Shops share one presenter for buying and renting, and so do office buildings, while
        // houses have separate buy, rent and decoration presenters.
        switch (tagType) {
            case DemandListVo.TAG_TYPE_BUY_HOUSE://二手房
                return new BuyHousePresenter();
            case DemandListVo.TAG_TYPE_RENT_HOUSE://出租房
                return new RentHousePresenter();
            case DemandListVo.TAG_TYPE_DECORATE_HOUSE://装修房
                return new DecorationHousePresenter();
            case DemandListVo.TAG_TYPE_BUY_SHOP:// 二手工商业
            case DemandListVo.TAG_TYPE_RENT_SHOP:// 出租工商业
                return new BuyOrRentShopPresenter();
            case DemandListVo.TAG_TYPE_BUY_OFFICE_BUILDING://求购写字楼
            case DemandListVo.TAG_TYPE_RENT_OFFICE_BUILDING://出租写字楼
                return new BuyOrRentOfficePresenter();
        }
        return null;
    }

}
