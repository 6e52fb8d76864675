/*
 * Plain data holder for one customer in a shared pool, keeping contact and call details (status,
 * times, phone) together with house data, pool id, last responsible broker and any exception
 * message.
 */
package com.cydetec.link.customer.business.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

public class CalllCustomerSharedItem {
    // 任务编码
    public String id;
    // 姓名
    public String name;
    // 进入时间
    public String enterTime;
    //最新呼叫时间
    public String callTime;
    // 呼叫状态
    public int connectStatus;
    //房源数据列表
    public HouseSourceListVo houseData;
    //异常信息
    public String exceptionMessage;
    //分享池id
    public String sharedPoolId;
    //手机号
    public String phone;
    //最新负责组织
    public String lastBrokerOrgName;
    //最新负责人
    public String lastBrokerName;
}
