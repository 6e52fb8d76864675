package com.cydetec.link.customer.input.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One demand of the customer input request: its ids and delegate type/brand, and the values of its
 * form items by field name (holderMap, flattened into the demand by CustomerInputUtil.correctHoder).
 */
public class DemandInputVo implements Serializable {
    public String customerId;
    public String id;
    public String delegateType;
    public String delegateBrand;
    public Map<String, Object> holderMap = new HashMap<>();
}
