/*
 * Stand-in for the maker's analytics ("dig") SDK, com.cydetec.common.dig. The analytics server
 * is not reached: clients keep what they are given in memory (readable through getPosted) and
 * report success to the callback.
 */
package com.cydetec.common.dig.refer.page;

/** The ui code of the page on top, as last set by the page tracker. */
public class PageUICode {
    private static volatile String sUiCode = "";

    public static String getDigUICode() {
        return sUiCode;
    }

    public static void setDigUICode(String uiCode) {
        sUiCode = uiCode == null ? "" : uiCode;
    }
}
