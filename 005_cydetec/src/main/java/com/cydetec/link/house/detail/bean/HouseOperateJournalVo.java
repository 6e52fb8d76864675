package com.cydetec.link.house.detail.bean;

import java.io.Serializable;

/** Server data of the house plug-in (fields as the screens read them). */
public class HouseOperateJournalVo implements Serializable {
    public String createTime;
    public String userName;
    public String source;
    public String type;
    public String userId;
}
