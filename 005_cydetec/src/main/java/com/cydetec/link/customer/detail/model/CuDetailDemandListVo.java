package com.cydetec.link.customer.detail.model;

import java.io.Serializable;

/** Reply/model of the customer server: CuDetailDemandListVo. */
public class CuDetailDemandListVo implements Serializable {
}
