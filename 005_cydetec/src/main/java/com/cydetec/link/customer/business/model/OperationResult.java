package com.cydetec.link.customer.business.model;

import java.io.Serializable;

/** Reply/model of the customer server: OperationResult. */
public class OperationResult implements Serializable {
    public boolean result;
    public String message;
    public com.cydetec.link.customer.common.model.ID data;
}
