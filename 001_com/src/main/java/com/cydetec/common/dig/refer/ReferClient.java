/*
 * Looks up, in the PageClient page history, the page a given page was reached from and the click
 * recorded on it.
 */
package com.cydetec.common.dig.refer;

import android.text.TextUtils;

import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.page.PageClient;
import com.cydetec.common.dig.refer.page.PageItem;
import com.cydetec.common.dig.refer.page.PageUtil;

public class ReferClient {
    public static String getRefUICode(String uiCode) {
        PageItem refPage = getRefPage(uiCode);
        return refPage != null ? refPage.uicode : "";
    }

    public static PageItem getRefPage(String uiCode) {
        if (TextUtils.isEmpty(uiCode)) return null;
        // 找到对应的浏览记录
        int index = PageClient.findRecentIndex(uiCode);
        PageItem pageItem = PageClient.findRecent(uiCode);
        // 根据refer获取上一页
        return pageItem != null ? PageClient.findRecent(pageItem.refUICode, index + 1) : null;
    }

    public static DigPostItemData getRefClick(String uiCode) {
        if (TextUtils.isEmpty(uiCode)) return null;
        PageItem refPage = getRefPage(uiCode);
        // When no click is parsed, the last item of the referrer page's list is used; if there is
        // no referrer page, the parsed value is returned as is.
        DigPostItemData refClick = PageUtil.parseLastClick(refPage);
        // 查不到则取上一页记录中的最后一条数据
        return refClick == null && refPage != null ? refPage.getLast() : refClick;
    }
}
