/*
 * Holds the click event ids for the home house list as numeric strings named after their values.
 * They are not in numeric order (20775 follows 20778), and 20771, 20773 and 20774 do not appear.
 */
package com.cydevex.lib.business.config.evtid;

/**
 * 首页房源列表埋点
 */
public class HomeHouseListEvt {

    public final static String CLICK_20770 = "20770";//房源点击
    public final static String CLICK_20772 = "20772";//拨打电话
    public final static String CLICK_20776 = "20776";//加入带看
    public final static String CLICK_20777 = "20777";//短信
    public final static String CLICK_20778 = "20778";//征询
    public final static String CLICK_20775 = "20775";//日程
    public final static String CLICK_20779 = "20779";//淘客
    public final static String CLICK_20780 = "20780";//微详情
    public final static String CLICK_20781 = "20781";//随行数
    public final static String CLICK_20782 = "20782";//千米网

}
