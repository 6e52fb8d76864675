package com.cydetec.alliance.business.bean;

import java.io.Serializable;

/**
 * A new customer (客源录入) as shown in the form, pre-filled from a buy/rent lead; orientations are
 * their texts.
 */
public class CustomerAddPostBean implements Serializable {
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
