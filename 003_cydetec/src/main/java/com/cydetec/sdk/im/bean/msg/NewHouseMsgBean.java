/*
 * New house card fields, all strings: scheme URL, building image URL, address, building name,
 * average price, room type and area.
 */
package com.cydetec.sdk.im.bean.msg;

public class NewHouseMsgBean {
    public String schemeUrl;
    public String buildingImgUrl;
    public String address;
    public String buildingName;
    public String avgPrice;
    public String roomType;
    public String area;
}
