package com.cydetec.link.house.communitydynamic.bean;

import java.io.Serializable;
import java.util.List;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseCommunityDynamicConfigVo implements Serializable {
    public boolean publishPermission;
    public List<Group> group;

    public static class Group implements Serializable {
    }
}
