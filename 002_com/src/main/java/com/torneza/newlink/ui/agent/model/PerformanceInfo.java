package com.torneza.newlink.ui.agent.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class PerformanceInfo implements Serializable {
    public List<RoleStruct> roles;

    public static class AgentsBean implements Serializable {
        public String agentUcid;
        public String agentName;
        public String agentLevel;
        public String orgName;
        public float ratio;
    }

    public static class RoleStruct implements Serializable {
        public String roleName;
        public List<PerformanceInfo.AgentsBean> agents;
    }
}
