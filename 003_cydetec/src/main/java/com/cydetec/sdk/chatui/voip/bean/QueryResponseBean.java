package com.cydetec.sdk.chatui.voip.bean;

/** The server's answer about a call (is it still valid, who calls whom). */
public class QueryResponseBean {
    public boolean valid;
    public AVVersionBean version;
    public String call_id;
    public String calling_ucid;
    public String called_ucid;
    public int room_id;
    public String calling_avatar;
    public String calling_name;
    public BizDataBean biz_data;
    public int popup_duration;
}
