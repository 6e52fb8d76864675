package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** One row of the contract list: the contract, its house and the people who signed. */
public class ContractVo implements Serializable {
    public String id;
    public String contractNo;
    public String statusKey;
    public String statusValue;
    public String houseNo;
    public String houseAddress;
    public String houseImg;
    public int delType;
    public double totalPrice;
    public String customerName;
    public String ownerName;
    public String signUserName;
    public String createdTime;
}
