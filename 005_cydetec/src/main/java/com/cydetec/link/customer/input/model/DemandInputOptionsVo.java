package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/** Reply/model of the customer server: DemandInputOptionsVo. */
public class DemandInputOptionsVo implements Serializable {
}
