package com.cydetec.alliance.common.model;

import java.io.Serializable;

/**
 * A new-house project card (the plug-in copy of libcore's NewHouseCardBean), sent in chats as a
 * NewHouseMsgBean.
 */
public class NewHouseCardBean implements Serializable {
    public String location;
    public String imageUrl;
    public String name;
    public String area;
    public String projectName;
    public String resblockId;
    public String avgPrice;
    public String roomType;
    public String cityCode;
    public String mUrl;
    public int fromType;

    public NewHouseMsgBean transformBean() {
        return NewHouseMsgBean.valueOf(this);
    }
}
