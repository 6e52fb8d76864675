/*
 * Shared string keys for share parameters and source markers, plus two int codes for where a
 * new-house card is opened from; nothing here has logic.
 */
package com.cydetec.alliance.common.util;

public class Constants {
    /**
     * Share keys are sent as exact strings, and some are spelled differently from their field
     * names, so always use the constants.
     */
    public static final String SHARE_DISCRIPTION_KEY = "discription";
    public static final String SHARE_IMAGE_KEY = "imgurl";
    public static final String SHARE_TITLE_KEY = "tile";
    public static final String SHARE_WEBURL_KEY = "weburl";
    public static final String SHARE_SUCCESSURL_KEY = "successUrl";
    public static final String SHARE_SMSCONTENT_KEY = "smsContent";
    public static final String SHARE_MINIPROGRAMID_KEY = "miniProgramId";
    public static final String SHARE_MINIPROGRAMPATH_KEY = "miniProgramPath";


    public static final String CONVERT_ZIROOM_GRAY = "convert_ziroom_gray"; // 自如房源变灰

    public static final String FROM_IM_HOUSE_DETAIL = "im_house_detail";
    public static final String FROM_IM_RUSHI_ORDER = "im_rushi_orger";


    /**
     * 大图浏览，“更多”，“意向定制” 属性
     */
    public final static int NEWHOUSECARD_FROM_MSTACK = 0;//大图浏览
    /**
     * 0 and 1 are the only card sources defined.
     */
    public final static int NEWHOUSECARD_FROM_MDM = 1;//意向定制
}
