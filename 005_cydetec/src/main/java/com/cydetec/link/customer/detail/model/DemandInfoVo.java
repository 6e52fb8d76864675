/*
 * Holds the demand's location picks: one city, one district, and any number of business areas,
 * each as a CustomerOptions value.
 */
package com.cydetec.link.customer.detail.model;

import com.cydetec.link.customer.common.model.CustomerOptions;

import java.io.Serializable;
import java.util.List;

/** Reply/model of the customer server: DemandInfoVo. */
public class DemandInfoVo implements Serializable {
    public CustomerOptions city;
    public CustomerOptions district;
    public List<CustomerOptions> businessAreas;
}
