package com.cydetec.link.house.audit.bean.check;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.util.List;

/**
 * One application to publish a house at a price beyond the allowed range.
 */
public class HouseBeyondAuditVo {

    public String applyId;
    public String houseCode;
    public String applicantId;
    public String applicantName;
    public String applyTime;
    public HouseSourceListVo houseCard;
    public List<CustomerOptions> cardList;

    public static class CustomerOptions {
        public String name;
        public String value;
    }
}
