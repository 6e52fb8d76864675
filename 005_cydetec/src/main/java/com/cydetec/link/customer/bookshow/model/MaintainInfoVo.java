package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** The agent who maintains a house, and when it was last maintained. */
public class MaintainInfoVo implements Serializable {
    public String agentName;
    public String agentId;
    public String mobile;
    public long lastTime;
}
