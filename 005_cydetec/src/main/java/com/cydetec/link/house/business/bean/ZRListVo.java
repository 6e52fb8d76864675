package com.cydetec.link.house.business.bean;

import com.cydetec.alliance.common.model.ListVo;

/**
 * A page of the business (ZiRoom entrust) list, with whether the user manages a team and the page
 * explaining the function.
 */
public class ZRListVo<T> extends ListVo<T> {
    public boolean isManager;
    public String businessUrl;
}
