package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseInvalidateAuditVo implements Serializable {
    public String houseCard;
    public String id;
    public String invalidReasonName;
    public String invalidReason;
    public String dealTypeName;
    public String dealCompanyName;
    public String dealDate;
    public String dealPriceType;
    public String dealPriceTypeName;
    public String dealPriceAccurate;
    public String dealPriceMin;
    public String dealPriceMax;
    public String priceDesc;
    public String invalidApplyRemark;
    public String invalidReasonSecondName;
    public String lease;
    public String leaseMin;
    public String leaseMax;
    public String organizationName;
    public String productName;
    public String signTypeStr;
    public String signDateMin;
    public String signDateMax;
    public String dealDateStr;
    public String userName;
    public String userId;
    public String createTime;
    public int approvalStatus;
    public String signStatus;
}
