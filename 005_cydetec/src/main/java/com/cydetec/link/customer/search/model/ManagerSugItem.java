package com.cydetec.link.customer.search.model;

import java.io.Serializable;

/** Reply/model of the customer server: ManagerSugItem. */
public class ManagerSugItem implements Serializable {
    public String displayText;
    public String targetId;
}
