package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class DynamicVo implements Serializable {
    public String name;
    public String id;
}
