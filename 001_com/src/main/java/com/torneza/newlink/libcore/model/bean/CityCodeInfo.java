package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;

/** Data of one city from agent/common/cityinfo: its abbreviation and the time it went on line. */
public class CityCodeInfo implements Serializable {
    public String code;
    public String name;
    public String abbr;
    public long since;
}
