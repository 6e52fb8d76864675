/*
 * Floor record holding an id, signalFloor and the house records on it.
 */
package com.cydetec.link.house.common.bean;

import java.util.List;

public class FloorInfoVo {
    public String id;
    public String signalFloor;
    public List<StandardHouseInfoVo> houses;
}
