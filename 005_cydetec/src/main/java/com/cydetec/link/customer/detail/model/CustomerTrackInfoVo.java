package com.cydetec.link.customer.detail.model;

import java.io.Serializable;
import java.util.List;

/** One follow-up record of a customer: what was done, when, by whom, and its content lines. */
public class CustomerTrackInfoVo implements Serializable {
    public String title;
    public String time;
    public String agentName;
    public List<Content> contentList;

    /** A content line; a line with a schema opens it when tapped. */
    public static class Content implements Serializable {
        public String content;
        public String schema;

        public String getSchema() {
            return schema;
        }
    }
}
