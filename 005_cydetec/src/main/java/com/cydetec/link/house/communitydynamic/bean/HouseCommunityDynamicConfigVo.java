package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The dynamic list's filter menu: groups (each sent as its value key) of choices, and whether the
 * user may publish.
 */
public class HouseCommunityDynamicConfigVo implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean publishPermission;
    public List<Group> group;

    public static class Group implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public String value;
        public List<Children> children;

        public static class Children implements Serializable {
            private static final long serialVersionUID = 1L;
            public String name;
            public String value;
        }
    }
}
