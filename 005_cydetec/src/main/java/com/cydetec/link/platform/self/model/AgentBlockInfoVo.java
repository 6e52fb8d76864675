package com.cydetec.link.platform.self.model;

import java.io.Serializable;

/** An agent the user blocked (in IM): the blocked agent's ucid and name. */
public class AgentBlockInfoVo implements Serializable {
    public String blockedUcId;
    public String name;
    public String avatar;
}
