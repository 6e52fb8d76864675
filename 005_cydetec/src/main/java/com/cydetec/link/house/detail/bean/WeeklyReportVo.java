package com.cydetec.link.house.detail.bean;

import java.io.Serializable;
import java.util.List;

/** The sale weekly reports of a house (周报) and the url of their help page. */
public class WeeklyReportVo implements Serializable {
    public String helpUrl;
    public List<WeeklyReportItem> list;

    public static class WeeklyReportItem implements Serializable {
        public String title;
        public String date;
        public String url;
        public boolean isRead;
    }
}
