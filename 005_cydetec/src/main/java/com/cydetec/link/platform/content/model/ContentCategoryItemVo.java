package com.cydetec.link.platform.content.model;

import java.io.Serializable;

/** One content category: its title, logo, unread count and whether it has sub-categories. */
public class ContentCategoryItemVo implements Serializable {
    public Integer id;
    public String title;
    public String desc;
    public String logo;
    public int unread;
    public boolean hasChildren;
    /** 1 while this category is the one chosen in the filter. */
    public int mFilterSelected;
}
