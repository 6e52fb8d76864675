package com.cydetec.link.house.common.bean;

import java.io.Serializable;

/** The property address of a house (物业地址), as the detail's address dialog shows it. */
public class HouseAddressVo implements Serializable {
    public String resblockName;
    public String buildingName;
    public String unitName;
    public String roomNo;
    public String address;
}
