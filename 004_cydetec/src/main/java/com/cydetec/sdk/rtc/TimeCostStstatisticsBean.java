package com.cydetec.sdk.rtc;

/**
 * How long getting the room signature and entering the room took (ms).
 */
public class TimeCostStstatisticsBean {
    public long sigCostTime;
    public long enterCostTime;

    /** "&sigCostTime=..&enterCostTime=..", appended to an RTC answer text. */
    public String toMsg() {
        return "&sigCostTime=" + sigCostTime + "&enterCostTime=" + enterCostTime;
    }
}
