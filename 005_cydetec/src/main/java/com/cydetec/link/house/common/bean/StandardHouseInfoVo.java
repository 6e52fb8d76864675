package com.cydetec.link.house.common.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class StandardHouseInfoVo implements Serializable {
    public String name;
    public String id;
}
