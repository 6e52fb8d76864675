/*
 * Holds shared string constants that the house module uses as keys, plus a help page address; it
 * has no methods and no state.
 */
package com.cydetec.link.house.common.utils;

public class HouseConstantUtil {
    /**
     * Changing this value leaves filter data saved under the old key unread.
     */
    public static final String PREFS_KEY_MAP_FILTER_BEAN = "house_map_filter_bean_1"; //地图筛选条件
    public static final String KEY_ORIGIN = "origin"; //房源委托的origin数据存储
    public static final String KEY_DELTYPE = "deltype";
    public static final String INFO = "info";//房源信息
    public static final String DATA = "data";
    public static final String ACTION = "action";
    public static final String INDEX = "index";
    public static final String KEY_SELECTED_INFO = "selected_info";
    public static final String KEY_VOICE_REQUEST_VALUE = "KEY_VOICE_REQUEST_VALUE";
    public static final String RESBLOCK_ID ="resblock_id";
    public static final String KEY_VERTICAL = "vertical";

    public static final String VERIFY_URL_HELP = "http://verify-help.example/house/hVeriHelp";
}
