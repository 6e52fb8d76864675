package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** The nice-house ("好房") part of a house detail: whether the house is one, its rating groups and the vote entry. */
public class HouseNiceHouseVo implements Serializable {
    public boolean isHaofang;
    /** Text of the banner shown on top when the detail is opened from the list. */
    public String bannerText;
    public boolean votePermission;
    public String voteText;
    public HouseNiceHouseDetailVo detail;
}
