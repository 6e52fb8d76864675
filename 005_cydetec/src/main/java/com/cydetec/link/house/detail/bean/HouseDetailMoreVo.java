package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseDetailMoreVo implements Serializable {
    public String name;
    public String rows;

    public static class Item implements Serializable {
    }
}
