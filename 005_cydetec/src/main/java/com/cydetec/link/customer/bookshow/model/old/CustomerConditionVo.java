package com.cydetec.link.customer.bookshow.model.old;

import java.io.Serializable;
import java.util.List;

/** The filters of one guide tab: agents, days (ms) and delegate types. */
public class CustomerConditionVo implements Serializable {
    public List<Item> userList;
    public List<Long> timeList;
    public List<Item> delegateTypeList;

    public static class Item implements Serializable {
        public String id;
        public String name;
    }
}
