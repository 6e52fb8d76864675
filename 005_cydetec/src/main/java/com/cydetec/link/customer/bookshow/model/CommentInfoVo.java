package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** One agent comment on a house. */
public class CommentInfoVo implements Serializable {
    public String agentName;
    public String content;
    public long time;
}
