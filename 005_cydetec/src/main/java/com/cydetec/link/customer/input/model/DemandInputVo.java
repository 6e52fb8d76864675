package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/** Reply/model of the customer server: DemandInputVo. */
public class DemandInputVo implements Serializable {
}
