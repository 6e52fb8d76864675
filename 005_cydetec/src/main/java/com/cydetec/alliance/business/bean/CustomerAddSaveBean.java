package com.cydetec.alliance.business.bean;

import java.io.Serializable;

/**
 * A new customer (客源录入) as saved, pre-filled from a buy/rent lead; orientations are codes.
 */
public class CustomerAddSaveBean implements Serializable {
    public String businessOpportunityId;
    public String businessOpportunityType;
    public String name;
    public String phone;
    public String delegateType;
    public String expectedPriceLow;
    public String expectedPriceHigh;
    public String houseAreaLow;
    public String houseAreaHigh;
    public String orientations;
    public String remark;
}
