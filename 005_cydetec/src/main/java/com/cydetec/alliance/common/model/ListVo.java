package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list reply: the items, the total count on the server, whether more pages follow, and
 * an optional prompt to show when the list is empty.
 */
public class ListVo<T> implements Serializable {
    public int total;
    public boolean more;
    public String prompt;
    public List<T> voList;
}
