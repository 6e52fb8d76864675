package com.cydetec.link.house.add.bean;

import java.io.Serializable;
import java.util.List;

/** The server's value lists of the add-house information step. */
public class HouseApiEnumListVo implements Serializable {
    public List<HouseApiEnumVo> orientationList;
    public List<HouseApiEnumVo> approTimeList;
    public List<HouseApiEnumVo> delSourceList;
    public List<HouseApiEnumVo> ownerRelationList;
}
