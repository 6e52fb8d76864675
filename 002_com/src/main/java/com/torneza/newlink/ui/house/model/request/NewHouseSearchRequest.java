package com.torneza.newlink.ui.house.model.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseSearchRequest implements Serializable {
    public String isCooperate;
    public String maxPrice;
    public String minPrice;
    public int limit;
    public int offset;
    public String resblockCityId;
    public String query;
    public String stateFunction;
    public String sort;
    public String type;
    public String room;
    public String area;
    public String subway;
    public String distance;
    public String latitude;
    public String longitude;
    public String specialCharact;
    public String soldState;
}
