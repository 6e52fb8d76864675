/*
 * Record of one visited page: its ui code, the code of the page it came from, and a synchronized
 * list of DigPostItemData with new items inserted at the front.
 */
package com.cydetec.common.dig.refer.page;

import com.cydetec.common.dig.DigPostItemData;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PageItem {
    public String uicode;
    public String refUICode;
    public List<DigPostItemData> list;

    public PageItem(String uiCode) {
        this.uicode = uiCode;
        list = Collections.synchronizedList(new LinkedList<DigPostItemData>());
    }

    public void updateRefUICode(String refUICode) {
        this.refUICode = refUICode;
    }

    public void addFirst(DigPostItemData item) {
        if (item == null) return;
        // Null items are skipped, so addFirst never puts null into the list.
        list.add(0, item);
    }

    public DigPostItemData getFirst() {
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public DigPostItemData getLast() {
        if (list.size() > 0) {
            // Because addFirst prepends, this returns the earliest item added.
            return list.get(list.size() - 1);
        }
        return null;
    }
}
