package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** A contract's detail page: parties, house, money permissions and the sale report state. */
public class ContractDetailVo implements Serializable {
    public String id;
    public String houseImg;
    public String statusValue;
    public int statusKey;
    /** 1 buy, 2 rent. */
    public int delType;
    public String contractNo;
    public String createdTime;
    public double totalPrice;
    public String houseNo;
    public String houseAddress;
    public String ownerName;
    public String ownerPhone;
    public String customerNo;
    public String customerName;
    public String customerPhone;
    public String signUserName;
    public String signOrgName;
    public String tradeTypeValue;
    public boolean collectionPermission;
    public boolean refundPermission;
    public String performanceUrl;
    public String performanceText;
    public String signTime;
    public String buyHouseReason;
    public String sellHouseReason;
    /** 0 no sale report, 1 may enter one, 2 may view it at jaguarUrl. */
    public int jaguarStatus;
    public String jaguarUrl;
}
