package com.cydetec.link.customer.bookshow.model.old;

import java.io.Serializable;

/** A book-show (带看预约) of the older pool/grab API: who asked, when, for which houses, and its state. */
public class OldBookShowVo implements Serializable {
    public long id;
    public String title;
    public int status;
    public String callName;
    public String mobile;
    public String ucid;
    public boolean isLj;
    public boolean customerAdded;
    public String brokerName;
    public String userNote;
    public String lateReason;
    public long createTime;
    public long generalDate;
    public int generalTime;
    public long scheduleStartTime;
    public long scheduleEndTime;
    public long brokerActionTime;
    public long checkTime;
    /** The houses of the book-show, each with its detail. */
    public java.util.List<HouseItem> houseData;

    public static class HouseItem implements Serializable {
        public com.cydetec.link.customer.bookshow.model.HouseDetailInfoVo info;
    }
}
