/*
 * Maps a numeric content tag to its label and text color. Tags 2 and 3 give their own entries, and
 * any other value falls back to TAG_RECOMMEND, which has an empty label and color 0.
 */
package com.cydetec.link.platform.main.model;

import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.link.platform.R;

public enum ContentTagEnum {

    TAG_RECOMMEND("", 1, 0),
    /**
     * The colors are resolved through UIUtils once, when the enum class is first initialized.
     */
    TAG_IMPORTANT("热文", 2, UIUtils.getColor(R.color.color_3072f6)),
    TAG_LOCAL("本地", 3, UIUtils.getColor(R.color.color_f0a200));

    ContentTagEnum(String tagName, int tag, int textColor) {
        this.tagName = tagName;
        this.tag = tag;
        this.textColor = textColor;
    }

    public String tagName;
    public int tag;
    public int textColor;

    /**
     * For example, getTagEnum(3) returns TAG_LOCAL, while getTagEnum(0) or getTagEnum(7) returns
     * TAG_RECOMMEND.
     */
    public static ContentTagEnum getTagEnum(int tag) {
        if (tag == TAG_IMPORTANT.tag) {
            return TAG_IMPORTANT;
        }
        if (tag == TAG_LOCAL.tag) {
            return TAG_LOCAL;
        }
        return TAG_RECOMMEND;
    }
}
