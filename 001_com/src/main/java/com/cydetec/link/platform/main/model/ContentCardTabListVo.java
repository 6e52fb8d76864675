package com.cydetec.link.platform.main.model;

import java.util.List;

/**
 * The tabs of the selected content card.
 */
public class ContentCardTabListVo<T> {
    public List<T> tabList;
}
