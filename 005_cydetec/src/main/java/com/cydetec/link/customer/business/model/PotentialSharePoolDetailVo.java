package com.cydetec.link.customer.business.model;

import java.io.Serializable;

/** Reply/model of the customer server: PotentialSharePoolDetailVo (a potential customer in the share pool). */
public class PotentialSharePoolDetailVo implements Serializable {
    public String potentialID;
    public String name;
    /** 1 male, otherwise female. */
    public int sex;
    public String sourceMsg;
    public RemarkInfo remarkInfo;
    public PotentialShareCallVo callInfo;

    /** Remarks: their count and the latest one. */
    public static class RemarkInfo implements Serializable {
        public int total;
        public RemarkSynopsis synopsis;
    }

    public static class RemarkSynopsis implements Serializable {
        public String remark;
        public String time;
        public String name;
    }
}
