/*
 * Holds one second-hand listing shown in the map's listing panel, as returned inside
 * MapSecondHouseVo by the listSearch endpoint.
 */
package com.cydetec.link.house.map.bean.map;

import com.cydetec.alliance.common.model.house.CustomerTag;

import java.io.Serializable;
import java.util.List;

public class MapSecondHouseListVo implements Serializable {
    public String housedelCode;
    public String titleImage;
    public String orientation;
    public String title;
    public String totalPriceStr;
    public double buildArea;
    public String unitType;
    public int unitPrice;
    public List<CustomerTag> tags;
}
