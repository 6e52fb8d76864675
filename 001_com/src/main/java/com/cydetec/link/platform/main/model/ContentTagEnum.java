/*
 * Maps integer tag codes to a display label and a text color. The colors are resolved through
 * UIUtils once, when the enum class initialises.
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;
import com.meituan.robust.ChangeQuickRedirect;

public enum ContentTagEnum {
    TAG_RECOMMEND("", 1, 0),
    TAG_IMPORTANT("热文", 2, UIUtils.getColor(R.color.color_3072f6)),
    TAG_LOCAL("本地", 3, UIUtils.getColor(R.color.color_f0a200)),
    ;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String tagName;
    public int tag;
    public int textColor;

    ContentTagEnum(String tagName, int tag, int textColor) {
        this.tagName = tagName;
        this.tag = tag;
        this.textColor = textColor;
    }

    /**
     * Tags 2 and 3 map to their constants; 1 and any other value fall back to TAG_RECOMMEND, with
     * an empty label and color 0. For example, 7 returns TAG_RECOMMEND.
     */
    public static ContentTagEnum getTagEnum(int tag) {
        if (tag == TAG_IMPORTANT.tag) {
            return TAG_IMPORTANT;
        } else if (tag == TAG_LOCAL.tag) {
            return TAG_LOCAL;
        }
        return TAG_RECOMMEND;
    }
}
