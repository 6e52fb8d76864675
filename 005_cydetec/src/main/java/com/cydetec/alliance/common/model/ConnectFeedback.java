package com.cydetec.alliance.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * The answers an agent can give after contacting a lead (打通了, 空号 …), and the lead summary the
 * feedback screen shows.
 */
public class ConnectFeedback implements Serializable {
    public List<Feedback> listData;
    public boolean canTranscription;
    public String clueName;
    public String clueTypeCode;
    public String clueTypeName;
    public String clueLevelCode;
    public String clueLevelName;
    public String districtIntention;
    public String releaseTime;
    public String updateTime;

    public static class Feedback implements Serializable {
        public int code;
        public String name;
    }
}
