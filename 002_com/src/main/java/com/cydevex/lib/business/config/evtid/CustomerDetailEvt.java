/*
 * Holds the click event ids for the customer detail screen as numeric strings, each constant named
 * after its own value, with the note beside it naming the element.
 */
package com.cydevex.lib.business.config.evtid;

/**
 * 客户详情埋点
 */
public class CustomerDetailEvt {
    public final static String CLICK_20797 = "20797";//拨打客户电话
    public final static String CLICK_20798 = "20798";//客源点击
    public final static String CLICK_20799 = "20799";//房源点击
    public final static String CLICK_20800 = "20800";//日程点击
    public final static String CLICK_20801 = "20801";//淘客点击
    public final static String CLICK_20802 = "20802";//微详情点击
    public final static String CLICK_20803 = "20803";//随行数点击
}
