/*
 * Serializable holder for one project in the new-house list, with public fields only.
 * HouseCardView reads cityName, resblockName, locationInfo, businessTags, tags and the showPrice
 * fields from it to fill a card. The nested NewHouseRoomsType pairs a room value with a count and
 * orders itself by room, largest first.
 */
package com.torneza.newlink.ui.house.model;

import java.io.Serializable;
import java.util.List;

/**
 * 新房列表Item bean
 */

public class NewhousesItem implements Serializable {

    /**
     * 楼盘id
     */
    public String projectId;

    /**
     * 小区名称
     */
    public String resblockName;

    /**
     * 位置信息
     */
    public String locationInfo;

    /**
     * 最小总价
     */
    public double minTotalPrice;

    /**
     * 最大总价
     */
    public double maxTotalPrice;

    /**
     * 是否有优惠
     */
    public int isDiscount;

    /**
     * 商圈标签
     */
    public List<BusinessTag> businessTags;

    /**
     * 面积描述
     */
    public String areaDesc;

    /**
     * 标签
     */
    public List<String> tags;

    /**
     * 是否合作
     */
    public int isCooperate;

    /**
     * 状态
     */
    public int status;

    /**
     * 物业类型
     */
    public String propertyType;

    /**
     * 是否是特色楼盘
     */
    public int isSpecial;

    /**
     * 展示价格
     */
    public int showPrice;

    /**
     * 价格单位
     */
    public String showPriceUnit;

    /**
     * 价格更新时间
     */
    public long priceUpdateTime;

    /**
     * 价格描述
     */
    public String showPriceDesc;

    /**
     * 是否一价房
     */
    public int isOnePrice;

    /**
     * 是否是主推楼盘
     */
    public int isMain;

    /**
     * 是否有vr
     */
    public int hasVr;

    /**
     * 户型列表
     */
    public List<NewHouseRoomsType> rooms;

    /**
     * 户型数量实体类
     */
    public static class NewHouseRoomsType implements Serializable, Comparable<NewHouseRoomsType> {

        /**
         * 户型
         */
        public int room;
        /**
         * 数量
         */
        public int count;

        /**
         * 按户型降序排序
         */
        @Override
        public int compareTo(NewHouseRoomsType another) {
            // Returns a positive number when another has more rooms, so sorting puts larger room
            // values first. Example: room 3 against room 2 gives 2 - 3 = -1, placing 3 ahead.
            // Equal room values return 0 regardless of count.
            return another.room - room;
        }
    }

    /**
     * 佣金规则
     */
    public String commissionRule;

    /**
     * 均价区域排名
     */
    public int avgPriceAreaRank;

    /**
     * 均价趋势
     */
    public int avgPriceTrend;

    /**
     * 区域
     */
    public String cityName;

    /**
     * 区域
     */
    public String districtName;

    /**
     * 区域id
     */
    public String districtId;

    /**
     * 面积下限
     */
    public double minArea;

    /**
     * 面积上限
     */
    public double maxArea;

    /**
     * 户型套数
     */
    public int areaTotalCount;

    /**
     * 是否有报告
     */
    public boolean hasDatum;

    /**
     * 楼盘销售信息
     */

    public int lastMonthSee = -1;

    /**
     * Starts at -1, as lastMonthSee above does, so an unfilled count differs from a real 0.
     */
    public int lastMonthDeal = -1;
}
