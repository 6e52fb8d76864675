package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseOperateJournalModifyVo implements Serializable {
    public String time;
    public String userName;
    public String source;
    public String userId;
    public String type;
    public String items;

    public static class JournalModifyItem implements Serializable {
    }
}
