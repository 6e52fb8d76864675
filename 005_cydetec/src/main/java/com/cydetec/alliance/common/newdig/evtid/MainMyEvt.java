/*
 * Event id constant for a click on the "my" page.
 */
package com.cydetec.alliance.common.newdig.evtid;

public class MainMyEvt {
    // 发布房源记录列表
    public static final String CLICK_20806 = "20806";
}
