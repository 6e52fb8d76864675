/*
 * Holds the click event ids for the home customer list as numeric strings matching their constant
 * names.
 */
package com.cydevex.lib.business.config.evtid;

/**
 * 首页客源列表埋点
 */
public class HomeCustomerListEvt {

    public final static String CLICK_20793 = "20793";//客源点击
    public final static String CLICK_20794 = "20794";//拨打电话
    public final static String CLICK_20795 = "20795";//淘客点击
    public final static String CLICK_20796 = "20796";//暂无
}
