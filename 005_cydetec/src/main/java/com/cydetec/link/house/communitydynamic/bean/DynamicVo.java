package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;

/** A residential block a dynamic can be published for (id and name). */
public class DynamicVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
}
