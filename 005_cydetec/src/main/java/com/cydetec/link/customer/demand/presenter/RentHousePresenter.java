/*
 * Turns a rent-house demand into display rows for two different screens. prepareData builds three
 * cards from a DemandListVo, and each card is filled by its own private init method.
 * getDetailDemandItems instead builds one flat list of label and value pairs from a
 * CuDetailDemandListVo, using its prepared description fields rather than raw low and high bounds.
 * All labels come from string resources, and values go through the formValue, formAddress and
 * formDate helpers inherited from BaseDemandPresenter.
 */
package com.cydetec.link.customer.demand.presenter;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.demand.model.DemandCardListVo;
import com.cydetec.link.customer.demand.model.DemandListVo;
import com.cydetec.link.customer.detail.model.CuDetailDemandListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds no fields of its own, so each call works only from the object passed in and keeps nothing
 * between calls.
 */
public class RentHousePresenter extends BaseDemandPresenter {

    /**
     * Cards are added in a fixed order: the progress card, then the base-demand card, then the
     * other-demand card. Each call returns a new list.
     */
    @Override
    public List<DemandCardListVo> prepareData(DemandListVo demandListVo) {
        List<DemandCardListVo> mCardVoList = new ArrayList<>();
        mCardVoList.add(initProgressInfo(demandListVo));
        mCardVoList.add(initBaseInfo(demandListVo));
        mCardVoList.add(initOtherInfo(demandListVo));
        return mCardVoList;
    }

    @Override
    public List<DemandListVo.NameValueBean> getDetailDemandItems(CuDetailDemandListVo item) {
        // Returns nine rows in a fixed order. The progress row uses showingStep as given, while
        // every other value is passed through formValue first.
        List<DemandListVo.NameValueBean> mDemandList = new ArrayList<>();
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_demand_progress), item.showingStep));
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_rent_type_colon), formValue(item.rentType)));
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_mind_price_colon), formValue(item.priceDesc)));
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_area_colon), formValue(item.areaDesc)));
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_room_colon), formValue(item.bedRoomDesc)));
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_business_area_colon), formValue(item.businessAreaNameDesc)));
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_checkin_time_colon), formValue(item.checkinTimeDesc)));
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_tenancy_colon), formValue(item.tenancyDesc)));
        mDemandList.add(new DemandListVo.NameValueBean(UIUtils.getString(R.string.cu_payment_colon), formValue(item.paymentTypeDesc)));
        return mDemandList;
    }

    /**
     * Builds the first card, which holds a single progress row. Unlike the other two cards it is
     * given no title.
     */
    private DemandCardListVo initProgressInfo(DemandListVo demandListVo) {
        // 需求信息
        DemandCardListVo infoCard = new DemandCardListVo();
        infoCard.lineList = new ArrayList<>();
        DemandCardListVo.LineListVo pro =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_demand_progress),
                        formValue(demandListVo.getShowingStep()));
        infoCard.lineList.add(pro);
        return infoCard;
    }

    private DemandCardListVo initBaseInfo(DemandListVo demandListVo) {
        // 需求信息
        DemandCardListVo infoCard = new DemandCardListVo();
        // The title is set here and in initOtherInfo, but not on the progress card.
        infoCard.title = UIUtils.getString(R.string.cu_base_demand);
        infoCard.lineList = new ArrayList<>();
        // This row carries two label and value pairs, rent type and payment, so both share one
        // line of the card.
        DemandCardListVo.LineListVo rentTypeLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_rent_type_colon),
                        formValue(demandListVo.getRentType()),
                        UIUtils.getString(R.string.cu_payment_colon),
                        formValue(demandListVo.getPaymentType()));
        infoCard.lineList.add(rentTypeLine);
        // Area and rooms share a line. The area range gets an extra string argument after its low
        // and high bounds, while the bedroom range is formatted from its bounds alone.
        DemandCardListVo.LineListVo areaLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_area_colon),
                        formValue(demandListVo.getHouseAreaLow(), demandListVo.getHouseAreaHigh(), "平"),
                        UIUtils.getString(R.string.cu_room_colon),
                        formValue(demandListVo.getBedroomLow(), demandListVo.getBedroomHigh()));
        infoCard.lineList.add(areaLine);
        // The price row holds a single pair, built from the expected low and high price plus its
        // own extra string argument.
        DemandCardListVo.LineListVo priceLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_mind_price_colon),
                        formValue(demandListVo.getExpectedPriceLow(), demandListVo.getExpectedPriceHigh(), "元"));
        infoCard.lineList.add(priceLine);
        // City, district and business areas are merged into one value by formAddress instead of
        // formValue.
        DemandCardListVo.LineListVo businessAreaLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_business_area_colon),
                        formAddress(demandListVo.getCity(), demandListVo.getDistrict(), demandListVo.getBusinessAreas()));
        infoCard.lineList.add(businessAreaLine);
        DemandCardListVo.LineListVo tenancyLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_tenancy_colon),
                        formValue(demandListVo.getTenancy()));
        infoCard.lineList.add(tenancyLine);
        // The check-in time goes through formDate rather than formValue.
        DemandCardListVo.LineListVo checkinTimeLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_checkin_time_colon),
                        formDate(demandListVo.getCheckinTime()));
        infoCard.lineList.add(checkinTimeLine);
        return infoCard;
    }


    /**
     * Builds the titled other-demand card with four single-pair rows for decoration, orientation,
     * floor and building age, each formatted by formValue.
     */
    private DemandCardListVo initOtherInfo(DemandListVo demandListVo) {
        DemandCardListVo infoCard = new DemandCardListVo();
        infoCard.title = UIUtils.getString(R.string.cu_other_demand);
        infoCard.lineList = new ArrayList<>();
        DemandCardListVo.LineListVo decorationLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_remodelling_colon),
                        formValue(demandListVo.getDecorationType()));
        infoCard.lineList.add(decorationLine);
        DemandCardListVo.LineListVo orientationLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_orientation_colon),
                        formValue(demandListVo.getOrientation()));
        infoCard.lineList.add(orientationLine);
        DemandCardListVo.LineListVo floorLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_floor_colon),
                        formValue(demandListVo.getFloor()));
        infoCard.lineList.add(floorLine);
        DemandCardListVo.LineListVo buildingAgeLine =
                new DemandCardListVo.LineListVo(UIUtils.getString(R.string.cu_building_age_colon),
                        formValue(demandListVo.getBuildingAge()));
        infoCard.lineList.add(buildingAgeLine);
        return infoCard;
    }
}
