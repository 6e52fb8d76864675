package com.cydetec.alliance.common.newim;

import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import java.io.Serializable;

/**
 * A second-hand house card as the plug-ins build it (from a house detail or a shared mobile page),
 * turned into the IM's house card message to send.
 */
public class HouseCardBean implements Serializable {
    public String houseCode;
    public int delType;
    public String title;
    public String coverPic;
    public int bedroomAmount;
    public int parlorAmount;
    public double area;
    public int price;
    public String orientation;
    public String mUrl;
    public String msg;

    /** The IM card: delType 1 sale, anything else rent; the price text in 万 or 元/月. */
    public SecondHandHouseCardBean transformIMHouseCardBean() {
        SecondHandHouseCardBean bean = new SecondHandHouseCardBean();
        bean.houseCode = houseCode;
        bean.houseName = title;
        bean.houseType = delType == 1 ? SecondHandHouseCardBean.HOUSE_TYPE_SELL : SecondHandHouseCardBean.HOUSE_TYPE_RENT;
        bean.area = area;
        bean.orientation = orientation;
        bean.houseBedroomCount = bedroomAmount;
        bean.houseHallCount = parlorAmount;
        bean.price = price;
        bean.price_text = delType == 1 ? price + "万" : price + "元/月";
        bean.houseImgUrl = coverPic;
        bean.schemeUrl = mUrl;
        bean.houseState = SecondHandHouseCardBean.HOUSE_STATE_ON_SALE;
        return bean;
    }

    public SecondHandHouseCardBean transformBean() {
        return transformIMHouseCardBean();
    }
}
