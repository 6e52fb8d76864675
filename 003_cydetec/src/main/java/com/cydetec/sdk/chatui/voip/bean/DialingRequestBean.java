package com.cydetec.sdk.chatui.voip.bean;

import java.util.Map;

/** A voice call request: caller, callee, room and how long the ringing shows (s). */
public class DialingRequestBean {
    public AVVersionBean version;
    public String calling_ucid;
    public String called_ucid;
    public int room_id;
    public String call_id;
    public String calling_avatar;
    public String calling_name;
    public String called_avatar;
    public String called_name;
    public Map<String, String> ext_info;
    public BizDataBean biz_data;
    public int popup_duration;

    public DialingRequestBean() {
    }

    /**
     * A new call from the caller to the callee (the server gives room and call id, and the caller's
     * name and avatar to the callee). Until then calling_avatar / calling_name are the other side's,
     * which the caller's call screen shows.
     */
    public DialingRequestBean(AVVersionBean version, String callingUcid, String calledUcid, String calledAvatar,
                              String calledName, Map<String, String> extInfo, BizDataBean bizData) {
        this.version = version;
        this.calling_ucid = callingUcid;
        this.called_ucid = calledUcid;
        this.called_avatar = this.calling_avatar = calledAvatar;
        this.called_name = this.calling_name = calledName;
        this.ext_info = extInfo;
        this.biz_data = bizData;
    }

    /** A call that came in (from a query answer). */
    public DialingRequestBean(AVVersionBean version, String callingUcid, String calledUcid, int roomId, String callId,
                              String callingAvatar, String callingName, BizDataBean bizData) {
        this.version = version;
        this.calling_ucid = callingUcid;
        this.called_ucid = calledUcid;
        this.room_id = roomId;
        this.call_id = callId;
        this.calling_avatar = callingAvatar;
        this.calling_name = callingName;
        this.biz_data = bizData;
    }
}
