package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * One tab of the selected content card with its items.
 */
public class ContentCardTabVo<T> {
    public String tabName;
    public List<T> list;
}
