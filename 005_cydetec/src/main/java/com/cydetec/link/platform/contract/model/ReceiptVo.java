package com.cydetec.link.platform.contract.model;

import java.io.Serializable;
import java.util.List;

/** What the receipt entry form offers for a contract: its number, the kinds of money and ways to pay. */
public class ReceiptVo<T> implements Serializable {
    public String contractId;
    public String contractNo;
    public List<PayWayVo> moneyTypes;
    public List<T> payWays;
}
