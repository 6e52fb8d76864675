package com.cydetec.link.house.audit.bean.check;

import java.io.Serializable;

/**
 * The reason and transaction details of one invalidation application: filled from an audit record
 * and handed to the apply screen for editing, which sends the edited values back.
 */
public class HouseInvalidateReasonVo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String houseId;
    public int delType;
    public String id;
    public String invalidReason;
    public String invalidReasonName;
    public String invalidReasonSecondName;
    public String dealTypeName;
    public String dealCompanyName;
    public long dealDate;
    public String dealDateStr;
    public String dealPriceType;
    public String dealPriceTypeName;
    public float dealPriceAccurate;
    public float dealPriceMin;
    public float dealPriceMax;
    public String priceDesc;
    public String invalidApplyRemark;
    public String lease;
    public long leaseMin;
    public long leaseMax;
    public String organizationName;
    public String productName;
    public String signTypeStr;
    public long signDateMin;
    public long signDateMax;
}
