/*
 * String keys for three notification categories, plus the same business-type codes that BizType
 * holds.
 */
package com.cydetec.plugin.fjhim;

public interface ImConstant {
    /**
     * 楼盘动态
     */
    String LOU_PAN_DONG_TAI = "FANG_FANGYUAN";
    /**
     * 客源动态
     */
    String KE_YUAN_DONG_TAI = "FANG_KEYUAN";
    /**
     * 系统通知
     */
    String SYSTEM_TONGZHI = "FANG_XITONG";
    int BIZ_TYPE_WEB_VIEW = 10004;
    int BIZ_TYPE_NEWHOUSE_HOUSE = 150;
    int BIZ_TYPE_NEWHOUSE_CUSTOMER = 200;
}
