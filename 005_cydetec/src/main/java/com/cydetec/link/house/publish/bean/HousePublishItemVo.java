package com.cydetec.link.house.publish.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The publish (visit time) entries of a house.
 */
public class HousePublishItemVo {

    public List<PublishItem> list;

    public static class PublishItem implements Serializable {
        private static final long serialVersionUID = 1L;
        public String visitTimeId;
        public String title;
        public String visitTime;
        /** the visit time's bounds, as 发布可看 sends them */
        public String startTime;
        public String endTime;
        public String creatorName;
        public String createTime;
        public String remark;
        public boolean canModify;
        public boolean canCancel;
    }
}
