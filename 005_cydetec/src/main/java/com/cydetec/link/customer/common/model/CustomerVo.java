package com.cydetec.link.customer.common.model;

import java.io.Serializable;

/** Reply/model of the customer server: CustomerVo. */
public class CustomerVo implements Serializable {
}
