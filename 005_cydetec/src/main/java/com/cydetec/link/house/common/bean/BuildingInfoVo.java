/*
 * Building record holding an id, a name and its unit records.
 */
package com.cydetec.link.house.common.bean;

import java.util.List;

public class BuildingInfoVo {
    public String id;
    public String name;
    public List<UnitInfoVo> units;
}
