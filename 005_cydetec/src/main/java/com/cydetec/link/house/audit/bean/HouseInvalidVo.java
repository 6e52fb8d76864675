package com.cydetec.link.house.audit.bean;

import java.util.List;

/**
 * The choices the invalidation form offers, each list a set of name/value options.
 */
public class HouseInvalidVo {

    public List<InvalidOptions> reason;
    public List<InvalidOptions> subReasonForRent;
    public List<InvalidOptions> dealType;
    public List<InvalidOptions> dealPrice;
    public List<InvalidOptions> signedPrice;
    public List<InvalidOptions> peerCompany;
    public List<InvalidOptions> signedTime;
    public List<InvalidOptions> organization;
    public List<InvalidOptions> organizationProduct;

    public static class InvalidOptions {
        public String name;
        public String value;
    }
}
