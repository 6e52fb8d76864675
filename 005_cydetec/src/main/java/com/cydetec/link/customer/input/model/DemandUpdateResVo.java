package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/** Reply/model of the customer server: DemandUpdateResVo. */
public class DemandUpdateResVo implements Serializable {
    public String customerId;
}
