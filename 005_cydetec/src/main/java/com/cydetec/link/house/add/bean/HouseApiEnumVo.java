package com.cydetec.link.house.add.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One value of a server list (orientation, visit time, delegation source, owner relation): the code
 * sent back, the text shown, and the values under it (delegation sources have two levels).
 */
public class HouseApiEnumVo implements Serializable {
    public String code;
    public String desc;
    public List<HouseApiEnumVo> subList;

    public String getDesc() {
        return desc;
    }
}
