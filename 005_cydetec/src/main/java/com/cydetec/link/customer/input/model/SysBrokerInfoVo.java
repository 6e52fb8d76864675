package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/** Reply/model of the customer server: SysBrokerInfoVo. */
public class SysBrokerInfoVo implements Serializable {
}
