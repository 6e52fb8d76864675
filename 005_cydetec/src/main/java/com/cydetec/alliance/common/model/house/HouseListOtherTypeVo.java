/*
 * A house list entry for the recommend-to-customer screen that adds a card kind, a jump link and
 * an image; the kind is fixed at construction and is tested with isPicItem and isTextItem.
 */
package com.cydetec.alliance.common.model.house;

import java.io.Serializable;

/**
 * 推荐给客户模块展示其它卡片的类型
 */
public class HouseListOtherTypeVo extends HouseSourceListVo implements Serializable {
    public static final int PIC_ITEM = 1;
    public static final int TEXT_ITEM = 2;
    /**
     * 卡片类型
     */
    public int itemType;
    /**
     * 跳转链接
     */
    public String toUrl;
    public String imageUrl;

    public HouseListOtherTypeVo(int type) {
        itemType = type;
    }

    public boolean isPicItem() {
        return itemType == PIC_ITEM;
    }

    public boolean isTextItem() {
        return itemType == TEXT_ITEM;
    }
}
