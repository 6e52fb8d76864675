package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.List;

/** The request that replaces a customer's demands. */
public class DemandUpdateVo implements Serializable {
    public String customerId;
    public String positionCode;
    public List<DemandInputVo> demands;
}
