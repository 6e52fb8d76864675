package com.cydetec.link.customer.detail.model;

import java.io.Serializable;
import java.util.List;

/** Reply/model of the customer server: CustomerTrackConfigVo. */
public class CustomerTrackConfigVo implements Serializable {
    public List<HouseConfig> items;
}
