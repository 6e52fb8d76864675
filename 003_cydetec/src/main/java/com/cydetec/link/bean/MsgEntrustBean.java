package com.cydetec.link.bean;

public class MsgEntrustBean {
    public String status;
    public String type;
    public String title;
    public String msg_title;
    public String desc;
    public String content;
    public String reason;
    public String delegation_id;
    public String house_code;
    public String op_ucid;
    public String op_name;
    public String op_mobile;
    public String owner_ucid;
    public String owner_name;
    public String owner_mobile;
    public long send_time;
    public String community_name;
    public String building_name;
    public double expect_price;
    public String expect_price_new;
    public double current_price;
    public String current_price_new;
    public int expect_month;
}
