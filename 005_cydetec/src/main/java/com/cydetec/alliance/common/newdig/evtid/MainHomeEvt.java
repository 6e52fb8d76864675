/*
 * Event id constants for clicks on the home page, used as an event's evt.
 */
package com.cydetec.alliance.common.newdig.evtid;

public class MainHomeEvt {
    // 切换城市TAB
    public static final String CLICK_20769 = "20769";
    // 搜索框
    public static final String CLICK_20760 = "20760";
}
