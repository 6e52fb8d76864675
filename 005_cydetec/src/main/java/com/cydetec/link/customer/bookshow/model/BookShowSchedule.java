/*
 * Schedule payload with a customer ucid, meeting address strings, a time range and a non-null list
 * of draft houses, each with a code, a comment and labels.
 */
package com.cydetec.link.customer.bookshow.model;

import android.support.annotation.NonNull;

import java.util.List;

public class BookShowSchedule {
    public String id;
    @NonNull
    public String ucid;
    @NonNull
    public List<DraftHouseInfo> houseInfo;
    public String meetAddrStr;
    public String meetAddrApiStr;
    public long scheduleStartTime;
    public long scheduleEndTime;
    public String callName;

    public static class DraftHouseInfo {
        public String houseCode;
        public String comment;
        public List<RecommendReasonLabels> labels;
    }
}
