package com.cydetec.link.platform.message.model;

import java.io.Serializable;

/** One mark of a user: its type, title, content and when it was made. */
public class UserMarkItem implements Serializable {
    public String type;
    public String title;
    public String content;
    public String createTime;
}
