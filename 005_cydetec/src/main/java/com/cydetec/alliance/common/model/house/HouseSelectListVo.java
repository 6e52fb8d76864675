/*
 * Wraps a house list entry with a checked flag for multi-select lists. The static mappers copy a
 * source entry field by field into a new instance. Equality and hashing use only houseID, so two
 * entries for the same house count as one in sets or contains checks, whatever their checked
 * state.
 */
package com.cydetec.alliance.common.model.house;

import java.util.ArrayList;
import java.util.List;

/**
 * 当选择需要多选的时候，放回的自定义类型
 */
public class HouseSelectListVo extends HouseSourceListVo {

    private static final long serialVersionUID = 7058380534945937147L;

    public boolean isChecked;


    /**
     * Requires the exact same class and compares only houseID; a null houseID on this instance
     * makes both this and hashCode throw.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HouseSelectListVo that = (HouseSelectListVo) o;
        return houseID.equals(that.houseID);
    }

    @Override
    public int hashCode() {
        return houseID.hashCode();
    }

    /**
     * Builds a new instance with the listed fields copied and isChecked set from the argument.
     * Reference fields such as tags and recentVisitTime are shared with the source, and fields not
     * assigned here, like fbExpoId, vrStatus and isFocus, keep their defaults.
     */
    public static HouseSelectListVo mapHouseSourceListVo(HouseSourceListVo houseSourceListVo, boolean isChecked) {
        HouseSelectListVo selectVo = new HouseSelectListVo();
        selectVo.houseID = houseSourceListVo.houseID;
        selectVo.name = houseSourceListVo.name;
        selectVo.status = houseSourceListVo.status;
        selectVo.bedroomCount = houseSourceListVo.bedroomCount;
        selectVo.parlorCount = houseSourceListVo.parlorCount;
        selectVo.kitchenCount = houseSourceListVo.kitchenCount;
        selectVo.toiletCount = houseSourceListVo.toiletCount;
        selectVo.area = houseSourceListVo.area;
        selectVo.floor = houseSourceListVo.floor;
        selectVo.totalFloor = houseSourceListVo.totalFloor;
        selectVo.floorInfo = houseSourceListVo.floorInfo;
        selectVo.orientation = houseSourceListVo.orientation;
        selectVo.tags = houseSourceListVo.tags;
        selectVo.createTime = houseSourceListVo.createTime;
        selectVo.totalPrice = houseSourceListVo.totalPrice;
        selectVo.price = houseSourceListVo.price;
        selectVo.delType = houseSourceListVo.delType;
        selectVo.imgUrl = houseSourceListVo.imgUrl;
        selectVo.priceTrend = houseSourceListVo.priceTrend;
        selectVo.showingCount = houseSourceListVo.showingCount;
        selectVo.mUrl = houseSourceListVo.mUrl;
        selectVo.bookShowInfo = houseSourceListVo.bookShowInfo;
        selectVo.recentVisitTime = houseSourceListVo.recentVisitTime;
        selectVo.holderName = houseSourceListVo.holderName;
        selectVo.holderId = houseSourceListVo.holderId;
        selectVo.isChecked = isChecked;
        selectVo.schemeUrl = houseSourceListVo.schemeUrl;
        return selectVo;
    }

    /**
     * Maps each entry in order, all with the same checked value; an empty list gives an empty
     * result.
     */
    public static ArrayList<HouseSelectListVo> mapHouseSourceList(List<HouseSourceListVo> dataList, boolean isChecked) {
        ArrayList<HouseSelectListVo> result = new ArrayList<HouseSelectListVo>();
        for (HouseSourceListVo houseSourceListVo : dataList) {
            result.add(mapHouseSourceListVo(houseSourceListVo, isChecked));
        }
        return result;
    }
}
