package com.cydetec.link.customer.input.model;

import java.io.Serializable;

/** Reply/model of the customer server: DemandEditResVo. */
public class DemandEditResVo implements Serializable {
}
