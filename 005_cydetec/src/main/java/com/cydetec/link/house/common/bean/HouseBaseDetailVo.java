package com.cydetec.link.house.common.bean;

import java.io.Serializable;

/** The base information of a house that its owner agent may modify (修改房源信息). */
public class HouseBaseDetailVo implements Serializable {
    public String houseId;
    public String area;
    public String floor;
    public String totalFloor;
    /** Orientation (朝向). */
    public String face;
    public String bedroomAmount;
    public String parlorAmount;
    public String cookroomAmount;
    public String toiletAmount;
}
