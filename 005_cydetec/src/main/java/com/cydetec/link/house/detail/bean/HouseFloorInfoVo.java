package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** The floor of a house (查看楼层): its floor, the building's floor count and the building/unit. */
public class HouseFloorInfoVo implements Serializable {
    public String floor;
    public String totalFloor;
    public String buildingName;
    public String unitName;
}
