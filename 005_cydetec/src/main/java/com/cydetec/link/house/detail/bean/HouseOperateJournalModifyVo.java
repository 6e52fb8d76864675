package com.cydetec.link.house.detail.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** One modification record of a house (修改日志): who changed what, and each field's old and new value. */
public class HouseOperateJournalModifyVo implements Serializable {
    public String time;
    public String userName;
    public String source;
    public String userId;
    public String type;
    public List<JournalModifyItem> items;

    public static class JournalModifyItem implements Serializable {
        /** The changed field. */
        public String type;
        public String old;
        @SerializedName("new")
        public String new_;
    }
}
