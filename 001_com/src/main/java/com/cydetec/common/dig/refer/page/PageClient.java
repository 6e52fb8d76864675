package com.cydetec.common.dig.refer.page;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages the user went through, most recent first (at most MAX_PAGES), each with the dig
 * records made on it. Lookups by ui code find the most recent page with that code at or after a
 * start index.
 */
public class PageClient {
    public static final int MAX_PAGES = 50;
    private static final List<PageItem> sPages = new ArrayList<>();

    /** Puts a new page on top; its refer is the page that was on top before. */
    public static synchronized PageItem push(String uiCode) {
        PageItem item = new PageItem(uiCode);
        if (!sPages.isEmpty()) {
            item.updateRefUICode(sPages.get(0).uicode);
        }
        sPages.add(0, item);
        while (sPages.size() > MAX_PAGES) {
            sPages.remove(sPages.size() - 1);
        }
        PageUICode.setDigUICode(uiCode);
        return item;
    }

    public static synchronized PageItem top() {
        return sPages.isEmpty() ? null : sPages.get(0);
    }

    public static synchronized int findRecentIndex(String uiCode) {
        for (int i = 0; i < sPages.size(); i++) {
            if (TextUtils.equals(sPages.get(i).uicode, uiCode)) {
                return i;
            }
        }
        return -1;
    }

    public static PageItem findRecent(String uiCode) {
        return findRecent(uiCode, 0);
    }

    public static synchronized PageItem findRecent(String uiCode, int fromIndex) {
        if (TextUtils.isEmpty(uiCode)) {
            return null;
        }
        for (int i = Math.max(0, fromIndex); i < sPages.size(); i++) {
            if (TextUtils.equals(sPages.get(i).uicode, uiCode)) {
                return sPages.get(i);
            }
        }
        return null;
    }

    public static synchronized void clear() {
        sPages.clear();
    }
}
