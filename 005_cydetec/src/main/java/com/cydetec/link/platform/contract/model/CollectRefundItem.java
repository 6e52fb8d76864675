package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** One line of a contract's money in and out: date, kind, way and amount (negative for refunds). */
public class CollectRefundItem implements Serializable {
    public String id;
    public String payDate;
    public String moneyType;
    public String payType;
    public String amount;
}
