package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseHistoryDelegationVo implements Serializable {
    public String time;
    public int type;
    public float price;
    public String houseId;
    public String status;
}
