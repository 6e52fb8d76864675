/*
 * Serializable holder for the detail data of one project, with public fields and no behavior.
 * Gson's SerializedName annotations map the JSON key "schema" onto differently named link fields
 * in the nested types, so those Java fields can be renamed freely but the annotation value must
 * keep matching the key. Several int fields start at -1 or 1 instead of Java's default 0, which
 * lets code tell a field that was never filled from one set to 0.
 */
package com.torneza.newlink.ui.house.model;

import com.google.gson.annotations.SerializedName;
import com.torneza.newlink.ui.agent.model.NewHouseAgentItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新房楼盘详情data对应实体类
 */
public class NewHouseResBlockDetailBean implements Serializable {
    /**
     * Fixed stream version id; Java serialization rejects stored data whose id differs from the
     * class's, so changing it breaks reading instances written earlier.
     */
    private static final long serialVersionUID = 5783761579333689746L;

    /**
     * 项目ID
     */
    public String projectId;
    /**
     * 名称
     */
    public String name;

    /**
     * 项目名称
     */
    public String projectName;

    /**
     * 城市名称
     */
    public String cityName;

    /**
     * 楼盘id
     */
    public String resblockId;

    /**
     * 楼盘地址
     */
    public String resblockAddr;

    /**
     * 面积范围
     */
    public String area;

    public String areaLocation;

    /**
     * 状态
     */
    public String state;

    /**
     * 状态对应方案
     */
    public String stateFunction;

    /**
     * 状态对应方案名
     */
    public String stateFunctionName;

    /**
     * c状态
     */
    public int cStatus;

    /**
     * 位置信息
     */
    public String locationInfo;

    /**
     * 楼盘纬度
     */
    public double latitude;

    /**
     * 楼盘经度
     */
    public double longtitude;
    /**
     * 建筑类型
     */
    public String buildType;

    /**
     * 建筑类型名称
     */
    public String buildTypeName;

    /**
     * 是否隐藏电话
     */
    public boolean phoneHide;

    public float beginDayTime;

    public float endDayTime;

    /**
     * 经度
     */
    public String storeLongitude;

    /**
     * 纬度
     */
    public String storeLatitude;

    /**
     * 售楼处地址
     */
    public String salesAddr;

    /**
     * 销售处电话
     */
    public String salesOfficePhone;

    /**
     * 楼盘动态
     */
    public NewDynamic newDynamic;

    public String locationInfoUrl;

    /**
     * 装修类型
     */
    public String fitmentType;

    /**
     * 装修说明
     */
    public String fitmentRemark;

    /**
     * 装修价格
     */
    public double fitmentPrice;


    /**
     * 标签
     */
    public List<String> tags;

    /**
     * 业务标签
     */
    public List<BusinessTag> businessTags;

    /**
     * 楼盘图集
     */
    public List<NewHouseAlbumImageBean> images;

    /**
     * 经纪人列表
     */
    public List<NewHouseAgentItem> agentList;

    /**
     * 周边楼盘均价
     */
    public double nearbyResblockAvgPrice;

    /**
     * 同开盘楼盘数量
     */
    public int sameOpenCount;

    /**
     * Starts at 1; a deserializer that builds the object through the no-arg constructor, as Gson
     * does when one exists, keeps 1 when the key is absent.
     */
    public int isMaintain = 1;

    /**
     * 一价房信息
     */
    public NewHouseOnePriceInfoBean onePriceInfo;

    /**
     * 在售数量
     */
    public String onSaleNum;

    /**
     * 待售数量
     */
    public String toSaleNum;

    /**
     * 产权年限
     */
    public String propertyYear;

    /**
     * 物业公司
     */
    public String propertyCompany;

    /**
     * 物业费费用
     */
    public double propertyFee;

    /**
     * 绿化率
     */
    public double greenRate;

    /**
     * 地铁距离
     */
    public String subwayDistance;

    /**
     * 地铁站名
     */
    public String stationName;

    /**
     * 开盘日期
     */
    public long openDate;

    /**
     * 最早开盘时间
     */
    public long mostEarlyLauch;

    public long mostNewResblock;


    public String DMUrl;

    /**
     * 其他费用
     */
    public String otherFee;

    /**
     * 开发商
     */
    public String develop;

    /**
     * 是否有VR
     */
    public int hasVr;

    /**
     * 均价
     */
    public double avgPrice;

    /**
     * 楼盘价格更新时间
     */
    public long priceUpdateTime;

    /**
     * 参考均价
     */
    public double referenceAvgPrice;

    /**
     * 展示价格
     */
    public int showPrice;

    /**
     * 价格描述
     */
    public String showPriceDesc;

    /**
     * 价格单位
     */
    public String showPriceUnit;

    /**
     * 环比
     */
    public int avgPriceTrend;

    /**
     * 在本区域的排名
     */
    public int avgPriceAreaRank;

    /**
     * 容积率
     */
    public double cubage;

    public String warmType;

    /**
     * 当前用户是否关注过
     */
    public int isFollow = -1;


    /**
     * 最小总价
     */
    public double minTotalPrice;
    /**
     * 最大总价
     */
    public double maxTotalPrice;

    /**
     * 户型总数
     */
    public int planRoom;

    /**
     * 车位总数
     */
    public int planParking;

    public int areaTotalCount;

    /**
     * 销售方案列表
     */
    public ArrayList<NewHouseFrameBean> sellingFrame;

    /**
     * 销售方案列表,带看
     */
    public ArrayList<NewHouseFrameBean> sellingFrameVisit;

    /**
     * 是否有报告
     */
    public boolean hasDatum;

    /**
     * 是否有新报告
     */
    public boolean hasNewDatum;

    /**
     * 合作开始时间
     */
    public long cooperateDateStart;

    /**
     * 合作结束时间
     */
    public long cooperateDateEnd;

    /**
     * 开放报备时间
     */
    public long cooperationStartForreg;

    /**
     * 开放报备结束时间
     */
    public long cooperationEndForreg;

    /**
     * 是否可以报备
     */
    public boolean canRegister;

    /**
     * 是否可进行报备
     */
    public int registerEnabled;

    /**
     * 经纪人激励政策
     */
    public IncentivePolicy incentivePolicy;

    /**
     * 销售特点
     */
    public SaleFeature saleFeature;

    /**
     * 客户政策
     */
    public CustomerRule customerRule;

    /**
     * 佣金政策
     */
    public CommissionRule commissionRule;

    /**
     * 优惠标签
     */
    public List<String> discountTags;

    /**
     * 更多优惠房源-->跳转
     */
    public String discountInfoUrl;

    /**
     * 优惠房源总数
     */
    public int discountRoomTotal;

    /**
     * 优惠房源列表
     */
    public List<DiscountHouseBean> discountRoom;

    /**
     * Starts at -1 rather than 0, like isFollow above and the next field, so an unfilled value
     * differs from 0.
     */
    public int openExpectSign = -1;

    public int handOverExpectSign = -1;

    /**
     * 推荐更多楼盘
     */
    public NewHouseRecommendResblockInfo recommendResblock;

    /**
     * Also starts at -1, keeping an unset count distinct from a real count of 0.
     */
    public int nearByCount = -1;

    /**
     * The nested types implement Serializable as well; every object reachable from a serialized
     * detail bean must be serializable, or Java serialization fails.
     */
    public static class NewDynamic implements Serializable{
        /**
         *更多动态跳转地址
         */
        @SerializedName("schema")
        public String scheme;
        /**
         *动态列表
         */
        public List<NewHouseResblocDynamicBean> list;

        /**
         *总数
         */
        public int total;
    }

    public static class IncentivePolicy implements Serializable {
        public String excitationPolicy; // 激励政策

        /**
         * Gson fills this field from the JSON key "schema", not from its Java name.
         */
        @SerializedName("schema")
        public String excitationPolicyUrl; // 经纪人激励政策跳转地址
    }

    public static class SaleFeature implements Serializable {
        public String soldCharact; // 销售特点

        @SerializedName("schema")
        public String saleFeatureUrl; // 销售特点跳转地址
    }

    public static class CustomerRule implements Serializable {
        public String custRuleShowDate; // 开放报备时间

        /**
         * A boxed Long, so a missing value stays null, while the outer class's primitive long time
         * fields default to 0.
         */
        public Long custRuleCoopStart; // 合作开始时间

        public Long custRuleCoopEnd; // 合作结束时间

        public String custRulePreRegist; // 提前报备天数

        public String custRuleRegistAll; // 报备范围

        /**
         * Like the other nested types, this reads its link from the JSON key "schema".
         */
        @SerializedName("schema")
        public String custRuleUrl;
    }

    public static class CommissionRule implements Serializable {
        public String comRuleGroupPurch; //团体购买政策

        @SerializedName("schema")
        public String comRuleUrl; // 佣金政策跳转地址

        public String comRulePerform; // 佣金结算方式

        public String comRulePostRe; // 佣金分期后结算
    }

}
