package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class WeeklyReportVo implements Serializable {
    public String helpUrl;
    public String list;

    public static class WeeklyReportItem implements Serializable {
    }
}
