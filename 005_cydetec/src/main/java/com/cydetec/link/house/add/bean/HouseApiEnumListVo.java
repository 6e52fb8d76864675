package com.cydetec.link.house.add.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseApiEnumListVo implements Serializable {
    public String orientationList;
    public String approTimeList;
    public String delSourceList;
    public String ownerRelationList;
}
