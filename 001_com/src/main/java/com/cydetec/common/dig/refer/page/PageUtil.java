package com.cydetec.common.dig.refer.page;

import com.cydetec.common.dig.DigPostItemData;

/** Reads dig records of a page. */
public class PageUtil {
    public static final String EVENT_CLICK = "AppClick";

    /** The page's most recent click record (records are kept newest first), or null. */
    public static DigPostItemData parseLastClick(PageItem page) {
        if (page == null) {
            return null;
        }
        synchronized (page.list) {
            for (DigPostItemData item : page.list) {
                if (item != null && EVENT_CLICK.equals(item.event)) {
                    return item;
                }
            }
        }
        return null;
    }
}
