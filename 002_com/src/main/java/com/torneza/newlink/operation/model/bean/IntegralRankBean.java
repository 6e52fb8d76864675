package com.torneza.newlink.operation.model.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Data of the server's answers and of the screens, as the screens read it. */
public class IntegralRankBean implements Serializable {

    public static class AgentInfoBean implements Serializable {
        public String avatar;
        public String name;
        public String orgName;
        public String positionName;
    }

    public static class BarBean implements Serializable {
    }

    public static class RankBean implements Serializable {
        public String value;
        public String name;
    }
}
