package com.cydetec.link.customer.business.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 * Same call fields as PotentialShareCallVo, without the calling number and the exception message.
 */
public class ShareCallVo {
    // 呼叫状态  0：未能连接 1：连接成功
    public int connectStatus; // int32 required
    public String startTime; // string q
    public String callTime;  // string require
    public HouseSourceListVo houseData; //object q
    public String sourceMsg;  //string 渠道来源
    public String lastBrokerOrgName;    //上期负责门店
    public String lastBrokerName; //上期负责人
}
