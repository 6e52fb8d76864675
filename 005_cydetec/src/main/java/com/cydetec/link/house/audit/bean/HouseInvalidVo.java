package com.cydetec.link.house.audit.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseInvalidVo implements Serializable {
    public String reason;
    public String dealType;
    public String dealPrice;
    public String signedPrice;
    public String peerCompany;
    public String subReasonForRent;
    public String signedTime;
    public String organization;
    public String organizationProduct;

    public static class InvalidOptions implements Serializable {
    }
}
