package com.cydetec.link.customer.business.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 * Call record for a potential customer. Compared with ShareCallVo it also carries the calling
 * number and an exception message.
 */
public class PotentialShareCallVo {
    // 呼叫状态  0：未能连接 1：连接成功
    public int connectStatus; // int32 required
    public String startTime; // string q
    public String callTime;  // string require
    public HouseSourceListVo houseData; //object q
    public String sourceMsg;  //string 渠道来源
    public String callingNumberMsg; //求电号码 string
    public String lastBrokerOrgName;    //上期负责门店
    public String lastBrokerName; //上期负责人
    public String exceptionMessage; //异常信息
}
