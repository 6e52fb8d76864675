package com.cydetec.link.customer.common.model;

import java.io.Serializable;

/** Reply/model of the customer server: MobileNumberInfo. */
public class MobileNumberInfo implements Serializable {
    public String mobile;
}
