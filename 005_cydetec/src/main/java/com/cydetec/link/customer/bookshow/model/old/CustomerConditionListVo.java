package com.cydetec.link.customer.bookshow.model.old;

import java.io.Serializable;

/** The filters of a customer's arrange (bookshow) and guide (show) tabs, and the tab shown first. */
public class CustomerConditionListVo implements Serializable {
    public int defaultItem;
    public CustomerConditionVo bookshow;
    public CustomerConditionVo show;
}
