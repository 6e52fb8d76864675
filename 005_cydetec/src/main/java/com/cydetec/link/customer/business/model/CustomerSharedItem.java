package com.cydetec.link.customer.business.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;

/** Reply/model of the customer server: CustomerSharedItem (a delegated customer in the share pool). */
public class CustomerSharedItem implements Serializable {
    // 客源编码
    public String id;
    public String name;
    public String enterTime;
    public String remark;
    public HouseSourceListVo houseData;
    public String exceptionMessage;
    //分享池id
    public String sharedPoolId;
    public String lastBrokerOrgName;
    public String lastBrokerName;
}
