package com.cydetec.link.platform.main.model;

import java.io.Serializable;

/** One card of the home page: its type, name and the url that loads its data. */
public class MainCardItem implements Serializable {
    public int type;
    public String name;
    public String url;
    public String actionUrl;
}
