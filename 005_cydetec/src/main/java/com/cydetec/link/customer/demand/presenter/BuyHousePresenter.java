/*
 * Builds the buy-home demand views: prepareData returns three cards in order, an untitled progress
 * card, the base card and the other card, each line made by the BaseDemandPresenter formatters
 * from the DemandListVo getters. getDetailDemandItems instead takes the ready-made description
 * texts of a CuDetailDemandListVo and only swaps empty ones for "-", in the same field order as
 * the base card.
 */
package com.cydetec.link.customer.demand.presenter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandCardListVo;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.ArrayList;
import java.util.List;

/** Buy-a-home demands (tag type 11): progress, base (price in 万, payment, purpose) and other cards. */
public class BuyHousePresenter extends BaseDemandPresenter {

    @Override
    public List<DemandCardListVo> prepareData(DemandListVo vo) {
        List<DemandCardListVo> cards = new ArrayList<>();
        // The progress card has no title and a single one-pair line.
        DemandCardListVo progress = new DemandCardListVo();
        progress.lineList = new ArrayList<>();
        progress.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_demand_progress), formValue(vo.getShowingStep())));
        cards.add(progress);

        DemandCardListVo base = new DemandCardListVo();
        base.title = UIUtils.getString(R.string.cu_base_demand);
        base.lineList = new ArrayList<>();
        // Price is in 万: low 200 and high 300 give "200-300万".
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_mind_price_colon),
                formValue(vo.getExpectedPriceLow(), vo.getExpectedPriceHigh(), "万")));
        // The four-argument line sets itemCount 2, so area and rooms show side by side on one
        // line.
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_area_colon),
                formValue(vo.getHouseAreaLow(), vo.getHouseAreaHigh(), "平"),
                UIUtils.getString(R.string.cu_room_colon), formValue(vo.getBedroomLow(), vo.getBedroomHigh())));
        // City, district and business areas joined, or "-" when none is set.
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_business_area_colon),
                formAddress(vo.getCity(), vo.getDistrict(), vo.getBusinessAreas())));
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_payment_colon), formValue(vo.getPaymentType()),
                UIUtils.getString(R.string.cu_purchase_purpose_colon), formValue(vo.getPurchasePurpose())));
        // Down payment is in 万 and monthly supply in 元, e.g. a monthly low of 0 and high of 8000
        // give "8000元以下".
        base.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_downpayment_colon),
                formValue(vo.getDownpaymentLow(), vo.getDownpaymentHigh(), "万"),
                UIUtils.getString(R.string.cu_month_supply_colon), formValue(vo.getMonthSupplyLow(), vo.getMonthSupplyHigh(), "元")));
        cards.add(base);

        DemandCardListVo other = new DemandCardListVo();
        other.title = UIUtils.getString(R.string.cu_other_demand);
        other.lineList = new ArrayList<>();
        // Each line here holds one pair, each value going through the formValue overload that
        // matches its getter's type.
        other.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_remodelling_colon), formValue(vo.getDecorationType())));
        other.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_orientation_colon), formValue(vo.getOrientation())));
        other.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_floor_colon), formValue(vo.getFloor())));
        other.lineList.add(new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_building_age_colon), formValue(vo.getBuildingAge())));
        cards.add(other);
        // A new list is built on each call, so a caller can change it without touching later
        // results.
        return cards;
    }

    @Override
    public List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo item) {
        // Rows are name/value pairs named by the colon labels, nine in all, one per field.
        List<DemandListVo.NameValueBean> rows = new ArrayList<>();
        // The progress value is placed as is, without the "-" fallback the other rows get.
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_demand_progress), item.showingStep));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_mind_price_colon), formValue(item.priceDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_area_colon), formValue(item.areaDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_room_colon), formValue(item.bedRoomDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_business_area_colon), formValue(item.businessAreaNameDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_payment_colon), formValue(item.paymentTypeDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_purchase_purpose_colon), formValue(item.purchasePurposeDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_downpayment_colon), formValue(item.downpaymentDesc)));
        rows.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_month_supply_colon), formValue(item.monthSupplyDesc)));
        return rows;
    }
}
