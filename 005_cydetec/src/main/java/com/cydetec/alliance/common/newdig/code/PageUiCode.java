/*
 * String constants for the page UI codes of the main screens; the two list pages use a two-segment
 * "a/b" form.
 */
package com.cydetec.alliance.common.newdig.code;

public class PageUiCode {
    /**
     * 列表页
     */
    public static final String MAIN_CUSTOME_LIST = "keyuan/liebiao";
    public static final String MAIN_HOUSE_LIST = "fangyuan/liebiao";

    // 首页
    public static final String MAIN_HOME = "shouye";
    // 消息
    public static final String MAIN_NEWS = "xiaoxi";
    // 我的
    public static final String MAIN_MY = "wode";
}
