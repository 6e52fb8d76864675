package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** Reply/model of the customer server: CheckPhoneVo. */
public class CheckPhoneVo implements Serializable {
    public boolean result;
}
