package com.cydetec.link.house.detail.bean;

import java.io.Serializable;
import java.util.List;

/** The owner contacts of a house (联系业主). */
public class HouseContactInfoVo implements Serializable {
    public List<Contact> list;
    /** Shown instead of the list when the agent may not call now. */
    public String toast;

    public static class Contact implements Serializable {
        public String name;
        public String relation;
        public String mobile;
    }
}
