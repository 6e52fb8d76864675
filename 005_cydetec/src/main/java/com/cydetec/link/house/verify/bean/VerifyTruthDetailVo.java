package com.cydetec.link.house.verify.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A verify-truth task to carry out: the house, the remark, and the ways the owner can prove it
 * (type 1: SMS, 11: phone, 22: WeChat).
 */
public class VerifyTruthDetailVo implements Serializable {
    public HouseInfo houseInfo;
    public String remark;
    public List<ProveModes> proveModes;
    public String noProveModesDesc;

    public static class HouseInfo implements Serializable {
        public String housedelImageUrl;
        public int taskSource;
        public String housedelTitle;
        public String housedelInfo;
        public String class2Name;
        public String createdTime;
    }

    public static class ProveModes implements Serializable {
        public int type;
        public String proveMode;
        public String describe;
        public boolean sendStatus;
        public String title;
        public String key;
        public String url;
    }
}
