/*
 * Holds a permission flag and a tab name; the three constants are the tab names this class
 * defines.
 */
package com.cydetec.link.customer.bookshow.model;

import java.io.Serializable;

public class BookShowCheckInfo implements Serializable {
    public static final String WAIT_TAB = "WAIT_TAB";
    public static final String ARRANGED_TAB = "ARRANGED_TAB";
    public static final String FINISH_TAB = "FINISH_TAB";

    public boolean permission;
    public String tabLocation;
}
