/*
 * Data holder for one potential customer in a shared pool, with contact details, times, remark,
 * attached house data and last responsible broker; hasHouse tells whether a usable house is
 * attached.
 */
package com.cydetec.link.customer.business.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

public class PotentialCustomerSharedItem {
    // 潜客编码
    public String id;
    // 姓名
    public String name;
    //性别
    public int sex;
    // 进入时间
    public String enterTime;
    //上次获取时间
    public String potentialTime;
    //备注
    public String remark;
    //房源数据列表
    public HouseSourceListVo houseData;
    //异常信息
    public String exceptionMessage;
    //分享池id
    public String sharedPoolId;
    //最新负责组织
    public String lastBrokerOrgName;
    //最新负责人
    public String lastBrokerName;

    /**
     * True only when houseData exists and carries a non-empty houseID, so a houseData object with
     * a null or empty id counts as no house.
     */
    public boolean hasHouse() {
        return houseData != null && !TextUtils.isEmpty(houseData.houseID);
    }

}
