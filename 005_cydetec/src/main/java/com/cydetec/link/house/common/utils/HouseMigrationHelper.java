/*
 * Converts house data objects into card beans: a HouseDetailVo becomes a VROnlineDaiKanHouseBean,
 * and a HouseSourceListVo becomes a SecondHandHouseCardBean. Both overloads copy fields one to one
 * and build a thumbnail URL through UriUtil.getImageUrl, sized by the 80dp and 72dp dimensions.
 * Both turn total price into an int, multiplying by 10000 unless the type is 2. The class holds no
 * state.
 */
package com.cydetec.link.house.common.utils;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.alliance.common.model.house.VROnlineDaiKanHouseBean;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseDetailVo;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

/**
 * 做临时转换使用，逐步梳理共用的范围和实体
 */
public class HouseMigrationHelper {

    /**
     * Throws, so the class cannot be instantiated, even through reflection.
     */
    private HouseMigrationHelper() {
        throw new AssertionError("no instance");
    }

    // 实体转换助手
    public static VROnlineDaiKanHouseBean transferToSecondHandHouseCardBean(HouseDetailVo detailVo) {
        VROnlineDaiKanHouseBean houseBean = new VROnlineDaiKanHouseBean();
        houseBean.houseCode = detailVo.houseId;
        if (!TextUtils.isEmpty(detailVo.delType)) {
            // delType must be a decimal integer string; text such as "abc" makes new Integer throw
            // NumberFormatException.
            houseBean.houseType = new Integer(detailVo.delType);
        } else {
            // A null or empty delType defaults to 1, which then takes the multiply-by-10000 price
            // path.
            houseBean.houseType = 1;
        }
        houseBean.houseName = detailVo.name;
        // An empty image gives a null URL, because getImageUrl returns null for empty input.
        houseBean.houseImgUrl = UriUtil.getImageUrl(detailVo.image
                , UIUtils.getDimens(R.dimen.material_80dp)
                , UIUtils.getDimens(R.dimen.material_72dp));
        houseBean.houseBedroomCount = detailVo.bedroomCount;
        houseBean.houseHallCount = detailVo.parlorCount;
        houseBean.area = detailVo.area;
        houseBean.orientation = detailVo.orientation;
        houseBean.schemeUrl = detailVo.mUrl;

        // The check uses the converted houseType, so the default of 1 also counts as non-rent.
        if (houseBean.houseType == 2) {
            // 如果是租房，不需要将价格乘以1w
            houseBean.price = (int) detailVo.totalPrice;
        } else {
            // Example: totalPrice 350.5 gives 3505000; the int cast truncates any fraction left
            // after scaling.
            houseBean.price = (int) (detailVo.totalPrice * 10000);
        }
        houseBean.houseDictionaryID = detailVo.standardHouseId;
        return houseBean;
    }

    // 实体转换助手
    public static SecondHandHouseCardBean transferToSecondHandHouseCardBean(HouseSourceListVo sourceListVo) {
        SecondHandHouseCardBean houseBean = new SecondHandHouseCardBean();
        houseBean.houseCode = sourceListVo.houseID;
        // delType is copied as is, with no default; any value other than 2, including 0, takes the
        // multiply path below.
        houseBean.houseType = sourceListVo.delType;
        houseBean.houseName = sourceListVo.name;
        houseBean.houseImgUrl = UriUtil.getImageUrl(sourceListVo.imgUrl
                , UIUtils.getDimens(R.dimen.material_80dp)
                , UIUtils.getDimens(R.dimen.material_72dp));
        houseBean.houseBedroomCount = sourceListVo.bedroomCount;
        houseBean.houseHallCount = sourceListVo.parlorCount;
        houseBean.area = sourceListVo.area;
        houseBean.orientation = sourceListVo.orientation;
        houseBean.schemeUrl = sourceListVo.mUrl;

        // Same rent rule as the detail overload, but tested directly on the source's delType.
        if (sourceListVo.delType == 2) {
            // 如果是租房，不需要将价格乘以1w
            houseBean.price = (int) sourceListVo.totalPrice;
        } else {
            houseBean.price = (int) (sourceListVo.totalPrice * 10000);
        }
        return houseBean;
    }
}
