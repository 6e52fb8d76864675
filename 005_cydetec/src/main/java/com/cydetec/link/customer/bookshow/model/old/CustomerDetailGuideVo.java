package com.cydetec.link.customer.bookshow.model.old;

import java.io.Serializable;

/** Reply/model of the customer server: CustomerDetailGuideVo. */
public class CustomerDetailGuideVo implements Serializable {
}
