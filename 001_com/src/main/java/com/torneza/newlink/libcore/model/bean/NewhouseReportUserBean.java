package com.torneza.newlink.libcore.model.bean;

import java.io.Serializable;

/** The app user behind a phone number (newhouse report lookup), used to open a chat with them. */
public class NewhouseReportUserBean implements Serializable {
    public String ucId;
    public String name;
    public String phone;
    public String avatar;

    /** 1 when the user has the app (and can be chatted with), 0 otherwise; used by 002_com. */
    public int isAppUser;
}
