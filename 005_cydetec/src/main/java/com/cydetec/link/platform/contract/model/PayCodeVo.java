package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** The QR pay order made for money entered: the url to scan, its signature and how long it lasts. */
public class PayCodeVo implements Serializable {
    public String orderId;
    public String scanPayUrl;
    public String sign;
    /** Seconds the code stays valid. */
    public long expireTime;
    public String amount;
    public String moneyTypeDesc;
    public String receiveAccountName;
}
