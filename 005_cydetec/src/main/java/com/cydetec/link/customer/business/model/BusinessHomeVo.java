package com.cydetec.link.customer.business.model;

import com.cydetec.link.customer.clue.model.CallsDataVo;

import java.io.Serializable;

/** Reply/model of the customer server: BusinessHomeVo (the business tab's share-pool summary). */
public class BusinessHomeVo implements Serializable {
    public String recentGrabTime;
    public String showMessage;
    public int sharedCount;
    public int callCount;
    public CallInfo callInfo;

    /** The 400-calls block: unhandled count, the latest call (synopsis) and its time. */
    public static class CallInfo implements Serializable {
        public int total;
        public String lastCallTime;
        public CallsDataVo synopsis;
    }
}
