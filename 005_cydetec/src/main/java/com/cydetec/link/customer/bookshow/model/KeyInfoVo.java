package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** A house's key: who keeps it, where, and since when. */
public class KeyInfoVo implements Serializable {
    public String keeperName;
    public String keeperOrg;
    public String keyCode;
    public String storeName;
    public long receiveTime;
}
