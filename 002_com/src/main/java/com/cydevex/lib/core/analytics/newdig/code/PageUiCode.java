/*
 * Defines page identifiers as path-like strings: a single segment for the home page and
 * category/page pairs for the other pages.
 */
package com.cydevex.lib.core.analytics.newdig.code;

/**
 * 页面标识定义
 */
public class PageUiCode {
    public static final String HOUSE_HOME = "shouye";//房源首页
    public static final String HOUSE_DETAIL = "fangyuan/xiangqing";//房源详情
    public static final String CUSTOMER_DETAIL = "keyuan/xiangqing";//客源详情
    public static final String CUSTOMER_BAOBEI = "keyuan/baobei";//客源报备
    public static final String CUSTOMER_LUDAIKAN = "keyuan/ludaikan";//录带看
}
