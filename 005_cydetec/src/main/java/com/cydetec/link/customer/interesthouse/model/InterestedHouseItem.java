/*
 * Row model for an interested house, holding the interest flag (INTEREST_NO or INTEREST_HAS), the
 * action time and the house data.
 */
package com.cydetec.link.customer.interesthouse.model;

import android.text.TextUtils;

import com.cydetec.alliance.common.model.house.HouseSourceListVo;

/**
 * 感兴趣房源 列表项model
 */
public class InterestedHouseItem {

    /**
     * 是否感兴趣：0，未感兴趣；1，感兴趣
     */
    public int hasInterested;

    /**
     * 操作时间
     */
    public String actionTime;

    /**
     * 房源信息
     */
    public HouseSourceListVo houseInfo;

    /**
     * 未选择：0
     */
    public static final int INTEREST_NO = 0;

    /**
     * 已选择：1
     */
    public static final int INTEREST_HAS = 1;

    /**
     * <h3>Description: 是否有房源卡片</h3>
     */
    public boolean hasHouseCard() {
        // True only when houseInfo exists and its houseID is non-empty; a null or empty ID counts
        // as no card.
        return houseInfo != null && !TextUtils.isEmpty(houseInfo.houseID);
    }
}
