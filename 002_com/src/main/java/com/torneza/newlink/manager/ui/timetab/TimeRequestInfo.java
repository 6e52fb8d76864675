package com.torneza.newlink.manager.ui.timetab;

import java.io.Serializable;

/**
 * Time range of the manager screens' requests: start and end in seconds and the kind of range,
 * from the tab key (0 today, 7 this week, 30 this month, -1 custom).
 */
public class TimeRequestInfo implements Serializable {
    public long startDate;
    public long endDate;
    public String type;

    public void initTypeByKey(int key) {
        switch (key) {
            case 0:
                type = "day";
                break;
            case 7:
                type = "week";
                break;
            case 30:
                type = "month";
                break;
            default:
                type = "custom";
                break;
        }
    }

    /** Copies the range of another request; null leaves this one as it is. */
    public void trans(TimeRequestInfo info) {
        if (info != null) {
            startDate = info.startDate;
            endDate = info.endDate;
            type = info.type;
        }
    }
}
