package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseFollowInfoVo implements Serializable {
    public String voiceInfo;
    public String id;
    public String userId;
    public boolean topPermission;
    public String isTop;
}
