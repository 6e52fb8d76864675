package com.cydetec.link.customer.common.model;

import com.cydetec.alliance.common.model.ListVo;

import java.io.Serializable;

/** Reply of the customer list: the customers of the filter, or the dealt ones when there are none. */
public class CustomerSearchVo implements Serializable {
    public ListVo<CustomerVo> customer;
    public ListVo<CustomerVo> dealedCustomer;
}
