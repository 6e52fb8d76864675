/*
 * Builds office demand views for buy and rent: prepareData gives an untitled progress card and a
 * base card of price, area, business area, usage and facilities, with the price unit picked from
 * the tag type. getDetailDemandItems maps the ready description texts to six rows in the same
 * order, with "-" for empty ones.
 */
package com.cydetec.link.customer.demand.presenter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandCardListVo;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.ArrayList;
import java.util.List;

/** Office demands, buy or rent (tag types 13 and 23): progress and base cards; rent prices are in 元, buy prices in 万. */
public class BuyOrRentOfficePresenter extends BaseDemandPresenter {

    @Override
    public List<DemandCardListVo> prepareData(DemandListVo vo) {
        List<DemandCardListVo> cards = new ArrayList<>();
        DemandCardListVo progress = new DemandCardListVo();
        progress.lineList = new ArrayList<>();
        progress.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_demand_progress), formValue(vo.getShowingStep())));
        cards.add(progress);

        // Integer division picks the quotient by ten: 23 / 10 is 2, so rent with prices in 元; 13 /
        // 10 is 1, so buy in 万. Any other quotient counts as buy.
        boolean rent = vo.getTagType() / 10 == 2;
        DemandCardListVo base = new DemandCardListVo();
        base.title = UIUtils.getString(R.string.cu_base_demand);
        base.lineList = new ArrayList<>();
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_mind_price_colon),
                formValue(vo.getExpectedPriceLow(), vo.getExpectedPriceHigh(), rent ? "元" : "万")));
        // Unlike the home card, area stands alone on its line, with no room count beside it.
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_area_colon),
                formValue(vo.getHouseAreaLow(), vo.getHouseAreaHigh(), "平")));
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_business_area_colon),
                formAddress(vo.getCity(), vo.getDistrict(), vo.getBusinessAreas())));
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_usage_colon), formValue(vo.getUseType())));
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_facilities_colon), formValue(vo.getFacilities())));
        cards.add(base);
        return cards;
    }

    @Override
    public List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo item) {
        List<DemandListVo.NameValueBean> rows = new ArrayList<>();
        // The progress row takes showingStep unchanged; the price comes ready-made in priceDesc,
        // so the 元/万 choice above plays no part here.
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_demand_progress), item.showingStep));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_mind_price_colon), formValue(item.priceDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_area_colon), formValue(item.areaDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_business_area_colon), formValue(item.businessAreaNameDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_usage_colon), formValue(item.usageDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_facilities_colon), formValue(item.facilitiesDesc)));
        return rows;
    }
}
