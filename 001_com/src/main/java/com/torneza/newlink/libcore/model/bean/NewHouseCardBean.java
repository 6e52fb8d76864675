/*
 * Serializable card for a new-house project, with a method that converts it into the chat plugin's
 * message bean. Each field's value is carried over, though some fields are renamed.
 */
package com.torneza.newlink.libcore.model.bean;

import com.cydetec.plugin.fjhim.bean.NewHouseMsgBean;

import java.io.Serializable;

public class NewHouseCardBean implements Serializable {

    public String location;

    public String imageUrl;

    public String name;

    public String area;

    public String projectName;

    public String resblockId;

    public String avgPrice;

    public String roomType;

    public String cityCode;

    public String mUrl;

    public int fromType;

    /**
     * Returns a fresh bean on every call. The renames are location to address, resblockId to
     * buildingId, imageUrl to buildingImgUrl, name to buildingName and mUrl to schemeUrl. The
     * other fields keep their names.
     */
    public NewHouseMsgBean transformBean() {
        NewHouseMsgBean bean = new NewHouseMsgBean();
        bean.projectName = projectName;
        bean.address = location;
        bean.area = area;
        bean.avgPrice = avgPrice;
        bean.buildingId = resblockId;
        bean.buildingImgUrl = imageUrl;
        bean.buildingName = name;
        bean.cityCode = cityCode;
        bean.fromType = fromType;
        bean.roomType = roomType;
        bean.schemeUrl = mUrl;
        return bean;
    }

}
