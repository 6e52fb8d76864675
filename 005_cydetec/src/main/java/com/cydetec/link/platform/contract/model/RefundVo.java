package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

/** What the refund entry form offers for a contract: its number and the refundable kinds of money. */
public class RefundVo<T> implements Serializable {
    public String contractId;
    public String contractNo;
    public List<T> refundTypes;
}
