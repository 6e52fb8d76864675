package com.cydetec.link.house.business.bean;

import java.io.Serializable;

/** The business created when a house was entrusted to the partner. */
public class BusinessConvertVo implements Serializable {
    public String businessId;
    public String creatorName;
    public String managerName;
    public String managerMobile;
}
