package com.cydetec.link.house.detail.bean;

import com.cydetec.alliance.common.soundplay.SoundPlayData;

import java.io.Serializable;

/** One follow-up record of a house (看房跟进): text and/or a voice record, with what the agent may do with it. */
public class HouseFollowInfoVo implements Serializable {
    public String id;
    public String userId;
    public String name;
    public String orgName;
    public String time;
    public String content;
    public boolean isTop;
    public boolean topPermission;
    /** May add a supplement note (补充备注). */
    public boolean supplementPermission;
    /** May make the voice public or private. */
    public boolean voicePublicPermission;
    public boolean isPublicVoice;
    public boolean listenPermission;
    public VoiceInfo voiceInfo;

    public static class VoiceInfo implements Serializable {
        public String url;
        /** Length in ms. */
        public int duration;
        /** The playing state, set on the client from url (not sent by the server). */
        public transient SoundPlayData playData;
    }
}
