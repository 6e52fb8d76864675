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

    /** One scored item of the integral: the same item (by name) of two agents is compared. */
    public static class BarBean implements Serializable {
        public String name;
        public float value;
        public float maxValue;

        @Override
        public boolean equals(Object o) {
            return o instanceof BarBean && name != null && name.equals(((BarBean) o).name);
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }
    }

    public static class RankBean implements Serializable {
        public String value;
        public String name;

        /** The same rank (by name) of two agents is compared. */
        @Override
        public boolean equals(Object o) {
            return o instanceof RankBean && name != null && name.equals(((RankBean) o).name);
        }

        @Override
        public int hashCode() {
            return name == null ? 0 : name.hashCode();
        }
    }
}
