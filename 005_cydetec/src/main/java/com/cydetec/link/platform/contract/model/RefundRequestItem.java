package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** One refund request of a contract: date, kind, state and amount. */
public class RefundRequestItem implements Serializable {
    public String id;
    public String applyDate;
    public String moneyType;
    public String statusValue;
    public String amount;
}
