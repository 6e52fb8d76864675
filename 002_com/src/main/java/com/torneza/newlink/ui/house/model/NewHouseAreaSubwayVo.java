package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class NewHouseAreaSubwayVo implements Serializable {
    public String cityName;
    public List<String> districts;
    public List<String> subways;
    public List<String> distance;
    public String cityId;
}
