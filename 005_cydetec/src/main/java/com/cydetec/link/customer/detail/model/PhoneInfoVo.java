package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** One phone of a customer: the number and its kind (1..3 the customer's own, 4 a linkman). */
public class PhoneInfoVo implements Serializable {
    public String phone;
    public int type;
}
