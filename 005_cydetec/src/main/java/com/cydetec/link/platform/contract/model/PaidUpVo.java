package com.cydetec.link.platform.contract.model;

import java.io.Serializable;

/** One received or refunded payment of a contract and the state of its receipt check. */
public class PaidUpVo implements Serializable {
    public String id;
    /** "收" for money received, otherwise a refund. */
    public String dataType;
    public double amount;
    public String payOrReceiveType;
    public String payType;
    /** 0 waiting for upload, 1 check failed, 2 checked, 3 uploaded. */
    public int checkAccount;
    public String commitDate;
    public String payDate;
    public String checkDate;
}
