/*
 * Builds decoration demand views: prepareData returns a single titled base card with no progress
 * card, and getDetailDemandItems returns five rows from the description texts, "-" where empty.
 */
package com.cydetec.link.customer.demand.presenter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandCardListVo;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.ArrayList;
import java.util.List;

/** Decoration demands (tag type 101): one card of style, mode, time, budget and area. */
public class DecorationHousePresenter extends BaseDemandPresenter {

    @Override
    public List<DemandCardListVo> prepareData(DemandListVo vo) {
        List<DemandCardListVo> cards = new ArrayList<>();
        DemandCardListVo base = new DemandCardListVo();
        base.title = UIUtils.getString(R.string.cu_base_demand);
        base.lineList = new ArrayList<>();
        // Style and mode share one two-pair line; they are read from public fields rather than
        // getters.
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_decorate_style_colon), formValue(vo.decorateStyle),
                UIUtils.getString(R.string.cu_decorate_mode_colon), formValue(vo.decorateMode)));
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_decorate_time_colon), formValue(vo.expectDecorateTime)));
        // The budget is in 万 as for buying a home: low 10 and high 20 give "10-20万", and a low of
        // 10 alone gives "10万以上".
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_mind_price_colon),
                formValue(vo.getExpectedPriceLow(), vo.getExpectedPriceHigh(), "万")));
        // Area is in 平 under the same range rules, where a zero or negative end counts as missing.
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_area_colon),
                formValue(vo.getHouseAreaLow(), vo.getHouseAreaHigh(), "平")));
        cards.add(base);
        return cards;
    }

    @Override
    public List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo item) {
        // Five rows in the card's order; unlike the other presenters there is no progress row.
        List<DemandListVo.NameValueBean> rows = new ArrayList<>();
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_decorate_style_colon), formValue(item.decorateStyleDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_decorate_mode_colon), formValue(item.decorateModeDesc)));
        // The time row uses expectDecorateTimeDesc, the described form of the time the card reads
        // from expectDecorateTime.
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_decorate_time_colon), formValue(item.expectDecorateTimeDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_mind_price_colon), formValue(item.priceDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_area_colon), formValue(item.areaDesc)));
        return rows;
    }
}
