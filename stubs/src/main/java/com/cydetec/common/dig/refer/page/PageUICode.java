// Stand-in for the maker's page ui-code holder (com.cydetec.common.dig.refer.page.PageUICode).
package com.cydetec.common.dig.refer.page;

public class PageUICode {
    private static volatile String sUICode = "";

    public static String getDigUICode() { return sUICode; }

    public static void setDigUICode(String code) { sUICode = code == null ? "" : code; }
}
