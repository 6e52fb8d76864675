/*
 * Shows the project's discount rooms (今日特价) as a short list with a total count, and opens the full
 * list page when the header is tapped. isValid requires at least one room. init sets up the
 * RecyclerView and its adapter once. onBindData then refreshes the count text and hands the rooms
 * to the adapter, which is capped at MAX_VISIBLE_COUNT rows.
 */
package com.torneza.newlink.ui.house.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.com.homelink.newlink.libbase.base.BasePart;
import com.com.homelink.newlink.libbase.recyclerview.decoration.ListItemDecoration;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.ui.house.discount.DiscountHouseActivity;
import com.torneza.newlink.ui.house.discount.DiscountHouseAdapter;
import com.torneza.newlink.ui.house.model.DiscountHouseBean;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.plugin.newlink.R;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.device.DensityUtil;

import java.util.List;

/**
 * 今日特价
 */
public class DiscountHousePart extends BasePart<NewHouseResBlockDetailBean> {

    @BindView(R.id.newhouse_detail_cheap_house_listview)
    RecyclerView mCheapHouseRecyclerView;

    @BindView(R.id.tv_cheap_house_count)
    CommonTextView mCheapHouseCountTv;

    @BindView(R.id.tib_specialprice)
    RelativeLayout mTibSpecialPriceRl;

    /**
     * Maximum number of rows the embedded adapter shows; passed to it through setMaxCount.
     */
    private static final int MAX_VISIBLE_COUNT = 2;

    private DiscountHouseAdapter mCheapHosueAdapter;


    @Override
    protected boolean isValid(NewHouseResBlockDetailBean data) {
        // A null or empty discountRoom list rejects the data, so the list below never binds an
        // empty room list.
        return data != null && (data.discountRoom != null && data.discountRoom.size() > 0);
    }

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_newhouse_detail_cheap_house);
    }

    @Override
    protected void init(View view) {
        mCheapHosueAdapter = new DiscountHouseAdapter();
        mCheapHosueAdapter.setMaxCount(MAX_VISIBLE_COUNT);
        // Dividers are 0.6dp, converted to pixels for the current screen density.
        mCheapHouseRecyclerView.addItemDecoration(new ListItemDecoration.Builder()
                .space(DensityUtil.dip2px(getContext(), 0.6f))
                .color(getContext().getResources().getColor(R.color.divider_color))
                .build());
        mCheapHouseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so the list scrolls along with the enclosing detail page.
        mCheapHouseRecyclerView.setNestedScrollingEnabled(false);
        mCheapHouseRecyclerView.setAdapter(mCheapHosueAdapter);
    }

    @Override
    protected void onBindData(NewHouseResBlockDetailBean data) {
        List<DiscountHouseBean> cheapHosueList = data.discountRoom;
        // The count comes from discountRoomTotal, not from the list size, so it can be larger than
        // the number of rows shown.
        mCheapHouseCountTv.setText(getContext().getString(R.string.newhouse_cheap_house_total_count, data.discountRoomTotal));
        mCheapHosueAdapter.setData(cheapHosueList);

    }

    @OnClick(R.id.tib_specialprice)
    public void OnClick(View view) {
        // Opens DiscountHouseActivity with the project id under the bundle key "id", read from the
        // bound data at click time.
        if (view.getId() == R.id.tib_specialprice) {
            Bundle bundle = new Bundle();
            bundle.putString("id", getData().projectId);
            IntentUtil.goToOthers(getContext(), DiscountHouseActivity.class, bundle);
        }
    }
}
