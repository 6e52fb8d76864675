package com.cydetec.link.customer.common.model;

import java.io.Serializable;

/** Reply/model of the customer server: CustomerSearchVo. */
public class CustomerSearchVo implements Serializable {
}
