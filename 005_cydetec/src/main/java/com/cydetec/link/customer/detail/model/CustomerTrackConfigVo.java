package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** Reply/model of the customer server: CustomerTrackConfigVo. */
public class CustomerTrackConfigVo implements Serializable {
}
