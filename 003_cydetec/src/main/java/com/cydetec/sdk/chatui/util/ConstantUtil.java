/*
 * Shared constants for the chat UI: time spans in milliseconds, keys for passing data between
 * screens, and request codes.
 */
package com.cydetec.sdk.chatui.util;

public class ConstantUtil {
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60000;
    public static final long ONE_HOUR = 3600000;
    /**
     * 24 × 60 × 60 × 1000 = 86400000 ms; the other spans follow the same arithmetic.
     */
    public static final long ONE_DAY = 86400000;

    // Key
    public static final String KEY_FROM_OUTSIDE = "from_out_side";
    public static final String KEY_IM_DIG_DATA = "im_dig_data";
    public static final String KEY_IM_MSG_DATA = "im_msg_data";
    public static final String LOCAL_SYSTEM_MSG_NOTIFY_PERMISSION = "local_system_msg_notify_permission";

    public static final String DATA = "data";
    public static final String DATE_LIST = "data_list";
    public static final String IM_PLUS_MENU = "im_plus_menu";
    public static final String INDEX = "index";
    public static final String INFO = "info";
    public static final String PORT = "port";
    public static final String TYPE = "type";
    public static final String TYPE_LIST = "type_list";


    // request code
    public static final int TAKE_PHOTOS = 1;
    /**
     * The two request codes must stay distinct so an activity result can be matched to taking
     * photos or picking pictures.
     */
    public static final int SELECT_PICS = 2;
}
