/*
 * Holds one event id string, 20805, for a successful report submission.
 */
package com.cydevex.lib.business.config.evtid;

/**
 * 提交报备埋点
 */
public class ReportEvt {

    public final static String CLICK_20805 = "20805";//成功提交报备

}
