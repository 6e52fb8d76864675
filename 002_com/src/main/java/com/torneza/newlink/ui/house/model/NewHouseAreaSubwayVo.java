package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseAreaSubwayVo implements Serializable {
    public String cityName;
    public List<com.torneza.newlink.ui.customer.model.DistrictInfoVo> districts;
    public List<NewHouseSubwayVo> subways;
    /** The nearby group's radii: the shown text and the distance sent as the filter. */
    public List<DistanceVo> distance;
    public String cityId;

    public static class DistanceVo implements Serializable {
        public String text;
        public int value;
    }
}
