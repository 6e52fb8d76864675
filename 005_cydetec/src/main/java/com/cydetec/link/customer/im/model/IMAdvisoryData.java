package com.cydetec.link.customer.im.model;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

import java.io.Serializable;
import java.util.List;

/** Reply/model of the customer server: IMAdvisoryData (an IM advisory waiting for the agent's reply). */
public class IMAdvisoryData implements Serializable {
    /** Note name of the asking user; empty hides the name row. */
    public String name;
    public String userId;
    /** Seconds the reply window stays open, as a string. */
    public String timeout;
    public HouseSourceListVo housecard;
    public List<IMAdivisoryListVo> messagelist;

    /** One message of the advisory conversation. */
    public static class IMAdivisoryListVo implements Serializable {
        public String avatar;
        public String msg_payload;
    }
}
