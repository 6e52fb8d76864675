package com.cydetec.link.customer.input.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.List;

/** Reply/model of the customer server: DemandInputOptionsVo. */
public class DemandInputOptionsVo implements Serializable {
    public List<CustomerOptions> demand;
}
