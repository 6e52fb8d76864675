/*
 * Schedule card fields: title, share URL, start and end times as longs, an int house count,
 * address and record id.
 */
package com.cydetec.sdk.im.bean.msg;

public class ScheduleCardBean {
    public String title;
    public String shareUrl;
    public long startTime;
    public long endTime;
    public int houseCount;
    public String address;
    public String recordId;
}
