/*
 * Shows a building's one-price sales block: a header with sale counts and a horizontal list of
 * house-type cards. Tapping the block or a card opens ResblockDynamicSaleListActivity, filtered to
 * on-sale listings. onBindData passes onePriceInfo to setOnePriceSaleInfo, which fills or hides
 * the header, and to setOnePriceFrame, which builds a new NewHouseOnePriceAdapter and sizes the
 * list. A tap on the root calls go(null) for all house types, while a card tap passes that card's
 * bean so go also filters by its house type.
 */
package com.torneza.newlink.ui.house.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.torneza.newlink.R;
import com.torneza.newlink.R2;
import com.com.homelink.newlink.libbase.base.BasePart;
import com.torneza.newlink.libbase.util.DataUtil;
import com.torneza.newlink.libbase.util.IntentUtil;
import com.torneza.newlink.libcore.util.ListViewMeasureHeightTools;
import com.torneza.newlink.libcore.view.HorizontalListView;
import com.torneza.newlink.ui.house.model.NewHouseOnePriceFrameBean;
import com.torneza.newlink.ui.house.model.NewHouseOnePriceInfoBean;
import com.torneza.newlink.ui.house.model.NewHouseResBlockDetailBean;
import com.torneza.newlink.ui.house.model.OnePriceFilterRequestInfo;
import com.torneza.newlink.ui.house.sale.ResblockDynamicSaleListActivity;
import com.cydetec.common.ui.view.CommonTextView;
import com.cydetec.common.utils.collect.CollectionUtil;

public class OnePricePart extends BasePart<NewHouseResBlockDetailBean> implements AdapterView.OnItemClickListener {


    @BindView(R2.id.tv_can_sell_count)
    CommonTextView tvCanSellCount;
    @BindView(R2.id.tv_all_count)
    CommonTextView tvAllCount;
    @BindView(R2.id.tv_yesterday_sell_count)
    CommonTextView tvYesterdaySellCount;
    @BindView(R2.id.tv_week_sell_count)
    CommonTextView tvWeekSellCount;
    @BindView(R2.id.tv_montch_sell_count)
    CommonTextView tvMonthSellCount;
    @BindView(R2.id.btn_entry_dongtai_xiaokong)
    CommonTextView btnEntryDongtaiXiaokong;
    @BindView(R2.id.listView_newhouse_oneprice)
    HorizontalListView onPriceListView;
    @BindView(R2.id.tv_newhouse_oneprice_all_house)
    CommonTextView tvNewhouseOnepriceAllHouse;
    @BindView(R2.id.ll_onprice_header)
    LinearLayout llOnpriceHeader;
    /**
     * Put into sell_status_id in every request that go builds, whether the tap came from the root
     * or from a card.
     */
    private static final String ONSELL_STATE = "1";


    @Override
    protected boolean isValid(NewHouseResBlockDetailBean newHouseResBlockDetailBean) {
        // Passes when onePriceInfo exists and has sale info, at least one frame, or both. Each
        // setter then hides its own half when that half is missing: saleInfo null with two frames
        // shows only the list.
        return newHouseResBlockDetailBean.onePriceInfo != null && (newHouseResBlockDetailBean.onePriceInfo.saleInfo != null || CollectionUtil.isNotEmpty(newHouseResBlockDetailBean.onePriceInfo.frames));
    }

    @Override
    protected View onCreateView() {
        return inflate(R.layout.lib_newhouse_oneprice_frame);
    }


    @Override
    protected void init(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go(null);

            }
        });
        // Item taps reach onItemClick below, which looks up the tapped bean through the adapter
        // set in setOnePriceFrame.
        onPriceListView.setOnItemClickListener(this);
    }


    //别墅或地商类型判断
    private boolean isVillaOrDishang(String stateFunction) {
        return "107500000004".equals(stateFunction) || "107500000016".equals(stateFunction);
    }


    @Override
    protected void onBindData(NewHouseResBlockDetailBean data) {

        // Both setters read the same onePriceInfo. They do not depend on each other's result, so
        // their order only affects which part is filled first.
        setOnePriceSaleInfo(data.onePriceInfo);
        setOnePriceFrame(data.onePriceInfo);

    }

    private void setOnePriceSaleInfo(@NonNull NewHouseOnePriceInfoBean infos) {
        NewHouseOnePriceInfoBean.NewHouseOnePriceSaleInfoBean saleinfo = infos.saleInfo;
        if (saleinfo == null) {
            llOnpriceHeader.setVisibility(View.GONE);
            return;
        }
        llOnpriceHeader.setVisibility(View.VISIBLE);
        // Every count goes through DataUtil.getFormatValue. The four counts after the first are
        // then placed into their own format strings, each with a single argument.
        tvCanSellCount.setText(DataUtil.getFormatValue(saleinfo.canSellHouseNum));
        tvAllCount.setText(getContext().getString(R.string.newhouse_all_count, DataUtil.getFormatValue(saleinfo.totalHouseNum)));
        tvYesterdaySellCount.setText(getContext().getString(R.string.newhouse_yesterday_count, DataUtil.getFormatValue(saleinfo.yesterdaySellNum)));
        tvWeekSellCount.setText(getContext().getString(R.string.newhouse_week_count, DataUtil.getFormatValue(saleinfo.pastSevenSellNum)));
        tvMonthSellCount.setText(getContext().getString(R.string.newhouse_montch_count, DataUtil.getFormatValue(saleinfo.currentMonthDellNum)));
    }

    private void setOnePriceFrame(@NonNull NewHouseOnePriceInfoBean infos) {
        if (CollectionUtil.isEmpty(infos.frames)) {
            onPriceListView.setVisibility(View.GONE);
            tvNewhouseOnepriceAllHouse.setVisibility(View.GONE);
        } else {
            onPriceListView.setVisibility(View.VISIBLE);
            tvNewhouseOnepriceAllHouse.setVisibility(View.VISIBLE);
            // A new adapter is created on each bind and replaces the previous one. The height is
            // set after setDatas so that the measurement covers the items just loaded.
            NewHouseOnePriceAdapter adapter = new NewHouseOnePriceAdapter(getContext());
            onPriceListView.setAdapter(adapter);
            adapter.setDatas(infos.frames);
            ListViewMeasureHeightTools.setHorizontalListViewHeight(onPriceListView);
        }
    }


    private void go(NewHouseOnePriceFrameBean bean) {
        // With a null bean, frame_id stays unset and no "frames" key is added, so the list opens
        // for every house type. Property type, building id and on-sale status are always filled in
        // from the bound data.
        Bundle bundle = new Bundle();
        OnePriceFilterRequestInfo requestInfo = new OnePriceFilterRequestInfo();
        if (bean != null) {
            requestInfo.frame_id = bean.frameNameKey;
            bundle.putString("frames", bean.filterName); //传递户型名称
        }
        requestInfo.property_type = getData().stateFunction;
        requestInfo.resblock_id = getData().resblockId;
        requestInfo.sell_status_id = ONSELL_STATE; //在售
        // The bundle carries the filter under "info", the fixed-code check under "type" and the
        // localized on-sale label under "sell_status".
        bundle.putSerializable("info", requestInfo);
        bundle.putBoolean("type", isVillaOrDishang(getData().stateFunction));
        bundle.putString("sell_status", getContext().getString(R.string.newhouse_sell_state_zaishou));
        IntentUtil.goToOthers(getContext(), ResblockDynamicSaleListActivity.class, bundle);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter set in setOnePriceFrame. The list is visible only when
        // frames is non-empty, so a tap is resolved through that adapter, and position indexes its
        // data.
        go(((NewHouseOnePriceAdapter) onPriceListView.getAdapter()).getItem(position));
    }
}
