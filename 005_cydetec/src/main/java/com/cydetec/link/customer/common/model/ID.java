package com.cydetec.link.customer.common.model;

import java.io.Serializable;

/** Reply/model of the customer server: ID. */
public class ID implements Serializable {
    public String id;
}
