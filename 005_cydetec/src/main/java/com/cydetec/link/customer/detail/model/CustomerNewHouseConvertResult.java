package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** Reply/model of the customer server: CustomerNewHouseConvertResult. */
public class CustomerNewHouseConvertResult implements Serializable {
    public String description;
}
