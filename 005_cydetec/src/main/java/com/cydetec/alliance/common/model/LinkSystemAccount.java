/*
 * String codes naming linked account or message sources. The values differ in style, from
 * upper-case ALLIANCE_ codes to mixed-case YueDaiKan and lower-case yezhudongtai_agent.
 */
package com.cydetec.alliance.common.model;

public interface LinkSystemAccount {
    String LIAN_JIA_SHANG_CHENG = "LMALL_ORDER";//联家商城统一处理前缀
    String KE_YUAN_DONG_TAI = "ALLIANCE_KEYUAN";//经纪人vip动态
    String FANG_YUAN_DONG_TAI = "ALLIANCE_FANGYUAN";//业主vip动态
    String FJH_KE_YUAN_DONG_TAI = "FANG_KEYUAN";//房经汇-看房助手-客源动态
    String KE_HU_YUE_KAN = "YueDaiKan";//房经汇-客户约看
    String RU_SHI_DING_DAN = "ALLIANCE_RUSHI";//如视订单推送
    String LOU_PAN_DONG_TAI = "ALLIANCE_BUILD_DYNAMIC";//楼盘动态
    String LOU_PAN_ZI_DIAN = "REDS_MESSAGE";//楼盘字典
    String NEWH_AGENT_STATUS = "ALLIANCE_AGENT_STATUS";//楼盘经纪人状态推送
    String NEWH_CUSTOMER_CYDETEC = "ALLIANCE_CUSTOMER_CYDETEC";//联动报备出现变化，需要刷新楼盘报备列表

    String YE_ZHU_DONG_TAI = "yezhudongtai_agent";//业主动态
    String YE_ZHU_WEI_TUO = "yezhuweituo";//业主委托
}
