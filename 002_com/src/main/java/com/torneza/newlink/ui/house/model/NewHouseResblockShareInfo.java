package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseResblockShareInfo implements Serializable {
    public String resblockName;
    public String propertyType;
    public String imageUrl;
    public String DMUrl;
    public int avgPrice;
    public String areaRange;
    public String location;
    public String districtName;
    public WxProgramBean wxProgram;

    public static class WxProgramBean implements Serializable {
        public String accessKey;
        public String page;
    }
}
