/*
 * Holds the click event ids for the house detail screen, running consecutively from 20784 to 20792
 * as strings, each constant named after its own value.
 */
package com.cydevex.lib.business.config.evtid;

/**
 * 房源详情
 */
public class HouseDetailEvt {

    public final static String CLICK_20784 = "20784";//收藏点击
    public final static String CLICK_20785 = "20785";//点击分享
    public final static String CLICK_20786 = "20786";//拨打电话
    public final static String CLICK_20787 = "20787";//点击查小区
    public final static String CLICK_20788 = "20788";//点击新房源续接
    public final static String CLICK_20789 = "20789";//点击买房须知
    public final static String CLICK_20790 = "20790";//预订日程
    public final static String CLICK_20791 = "20791";//加入带看
    public final static String CLICK_20792 = "20792";//发短信


}
