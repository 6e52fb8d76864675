package com.cydetec.link.platform.message.model;

import java.io.Serializable;
import java.util.List;

/**
 * The marks of a user: name and phone, the tags, the agent's own marks and the others', and the
 * state of the agent's and the others' marks.
 */
public class UserMarkDetailVo implements Serializable {
    public String name;
    public String mobile;
    public List<UserMarkTagItem> tags;
    public List<UserMarkItem> self;
    public List<UserMarkItem> others;
    public int selfStatus;
    public int otherStatus;
}
