package com.cydetec.link.customer.business.model;

import java.io.Serializable;

/** Reply/model of the customer server: OpportunityCallsDetailVo. */
public class OpportunityCallsDetailVo implements Serializable {
}
