package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** One kind of money that can be refunded and how much of it is left. */
public class RefundListVo implements Serializable {
    public String key;
    public String name;
    public String canRefundAmount;
}
