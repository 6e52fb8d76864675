package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

/** The agents of a house's roles (entry, key, delegation, survey). */
public class HouseRoleAgentInfoVo implements Serializable {
    public String roleName;
    public String agentName;
    public String agentId;
    public String mobile;
}
