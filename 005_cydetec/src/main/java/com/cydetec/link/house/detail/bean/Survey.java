package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class Survey implements Serializable {
    public String img;
    public String title;
    public String description;
    public String userName;
    public String createDate;
}
