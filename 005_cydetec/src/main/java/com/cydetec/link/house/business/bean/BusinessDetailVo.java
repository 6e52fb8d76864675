package com.cydetec.link.house.business.bean;

import java.io.Serializable;
import java.util.List;

/** A business's follow-up records, with who created it, when, and its state. */
public class BusinessDetailVo implements Serializable {
    public List<FollowItem> list;
    public String userName;
    public String createTime;
    public String lifeCycleName;
    public String businessUrl;

    public static class FollowItem implements Serializable {
        public String operatingName;
        public String resultDesc;
        public String createTime;
        public String lifeCycleName;
    }
}
