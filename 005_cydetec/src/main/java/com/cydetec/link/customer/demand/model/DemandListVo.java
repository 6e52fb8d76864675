/*
 * Holds one customer demand as sent by the server and passed between screens. Buy, rent and
 * decoration requests share this single class, and tagType decides which fields carry data. Gson
 * fills the public fields by name, except that district and city map through @SerializedName.
 * Serializable lets the whole object, with its nested NameValueBean entries, travel by Java
 * serialization. Accessors only read and write these fields, and many fields have none, so code
 * reads those directly.
 */
package com.cydetec.link.customer.demand.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The tagType codes pair a first digit, 1 for buy and 2 for rent, with a second digit for house,
 * shop or office. So 12 is a shop to buy and 23 an office to rent, while decoration uses the
 * separate code 101.
 */
public class DemandListVo implements Serializable{

    // 购房
    public static final int TAG_TYPE_BUY_HOUSE = 11;
    // 商铺
    public static final int TAG_TYPE_BUY_SHOP = 12;
    // 写字楼
    public static final int TAG_TYPE_BUY_OFFICE_BUILDING = 13;
    // 租房
    public static final int TAG_TYPE_RENT_HOUSE = 21;
    // 商铺
    public static final int TAG_TYPE_RENT_SHOP = 22;
    // 写字楼
    public static final int TAG_TYPE_RENT_OFFICE_BUILDING = 23;

    // 装修需求
    public static final int TAG_TYPE_DECORATE_HOUSE = 101;

    /**
     * Changing this number makes objects serialized with the old value fail to deserialize, so
     * keep it while the fields stay compatible.
     */
    public static final long serialVersionUID = 867373495676616006L;

    public String id;
    public String customerId;
    public String tagName;
    // 11表示买房，21表示租房
    public int tagType;
    public int delType;
    // 地区
    @SerializedName("district")
    public NameValueBean districtId;
    // 城市
    @SerializedName("city")
    public NameValueBean cityCode;
    /**
     * 最低价格
     */
    public int expectedPriceLow;
    /**
     * 最高价格
     */
    public int expectedPriceHigh;
    /**
     * 面积
     */
    public int houseAreaLow;
    /**
     * Area bounds, like the price, down payment and monthly payment bounds, are separate low and
     * high ints. Nothing here checks that low is at most high, and a value missing from the JSON
     * leaves 0.
     */
    public int houseAreaHigh;
    /**
     * 格局
     */
    public String bedRoomNum;
    /**
     * Room and family counts are strings, so they keep whatever text arrives, even empty text;
     * parse them before doing any arithmetic.
     */
    public String livingRoomNum;
    public String kitchenRoomNum;
    public String bathRoomNum;
    public String elderNum;
    public String kidNum;
    public String familyCount;

    /**
     * 租房类型   租金租赁方式
     */
    public NameValueBean rentType;


    /**
     * 装修标准
     */
    public NameValueBean decorateStyle;
    /**
     * 使用人数
     */
    public String adultNum;


    // 购房 专属字段
    /**
     * 持有想法
     */
    public NameValueBean purchasePurpose;
    /**
     * 付款方式
     */
    public NameValueBean paymentType;
    /**
     * 首付&金额
     */
    public int downpaymentLow;
    public int downpaymentHigh;
    /**
     * 月供范围
     */
    public int monthSupplyLow;
    /**
     * With monthSupplyLow this bounds the monthly payment; ints cannot be null, so 0 in both may
     * simply mean nothing was sent.
     */
    public int monthSupplyHigh;
    /**
     * 看房进度
     */
    public String showingStep;


    // 租房 专属字段 tag_type 为 租房时有值
    /**
     * 最晚入住时间
     */
    public long checkinTime;
    /**
     * 租期
     */
    public NameValueBean tenancy;


    // 多选字段
    public List<NameValueBean> districtDetail;
    /**
     * 楼盘名称
     */
    public List<NameValueBean> buildingDetail;
    /**
     * 主力房型
     */
    public List<NameValueBean> room;
    /**
     * large holds a single option while the fields around it are lists of options.
     */
    public NameValueBean large;
    /**
     * businessAreas, like the other List fields, stays null when the JSON omits it, so check for
     * null before iterating.
     */
    public List<NameValueBean> businessAreas;

    // 购房 多选
    /**
     * 装修情况
     */
    public List<NameValueBean> decorationType;
    /**
     * 朝向
     */
    public List<NameValueBean> orientation;
    /**
     * 楼层
     */
    public List<NameValueBean> floor;
    /**
     * 建成年代
     */
    public List<NameValueBean> buildingAge;

    // 装修需求
    /**
     * 预期装修时间
     */
    public NameValueBean expectDecorateTime;
    /**
     * 装修方式
     */
    public NameValueBean decorateMode;
    /**
     * 使用用途
     */
    public NameValueBean usage;

    // 租房 多选 附加条件
    public List<NameValueBean> otherDemand;

    // 配套设施
    public List<NameValueBean> facilities;

    // 商铺方式
    public List<NameValueBean> shopType;
    // 商铺类别
    public List<NameValueBean> shopUseType;
    // 使用性质
    public NameValueBean useType;

    /**
     * showingStep has a getter but no setter; writes go straight to the public field.
     */
    public String getShowingStep() {
        return showingStep;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Callers compare this with the TAG_TYPE constants; a value outside them, such as 0 from
     * missing JSON, matches none.
     */
    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    /**
     * getDistrict and setDistrict read and write districtId, which holds the JSON key district as
     * a name and value pair, not a bare id.
     */
    public NameValueBean getDistrict() {
        return districtId;
    }

    public void setDistrict(NameValueBean district) {
        this.districtId = district;
    }

    /**
     * In the same way, city maps to cityCode, which is a NameValueBean rather than a code string.
     */
    public NameValueBean getCity() {
        return cityCode;
    }

    public void setCity(NameValueBean city) {
        this.cityCode = city;
    }

    public int getExpectedPriceLow() {
        return expectedPriceLow;
    }

    public void setExpectedPriceLow(int expectedPriceLow) {
        this.expectedPriceLow = expectedPriceLow;
    }

    public int getExpectedPriceHigh() {
        return expectedPriceHigh;
    }

    public void setExpectedPriceHigh(int expectedPriceHigh) {
        this.expectedPriceHigh = expectedPriceHigh;
    }

    public int getHouseAreaLow() {
        return houseAreaLow;
    }

    public void setHouseAreaLow(int houseAreaLow) {
        this.houseAreaLow = houseAreaLow;
    }

    public int getHouseAreaHigh() {
        return houseAreaHigh;
    }

    public void setHouseAreaHigh(int houseAreaHigh) {
        this.houseAreaHigh = houseAreaHigh;
    }

    public NameValueBean getRentType() {
        return rentType;
    }

    public void setRentType(NameValueBean rentType) {
        this.rentType = rentType;
    }

    /**
     * bedroomLow and bedroomHigh are declared further down; Java field scope covers the whole
     * class, so these getters compile.
     */
    public NameValueBean getBedroomLow() {
        return bedroomLow;
    }

    public void setBedroomLow(NameValueBean bedroomLow) {
        this.bedroomLow = bedroomLow;
    }

    public NameValueBean getBedroomHigh() {
        return bedroomHigh;
    }

    public void setBedroomHigh(NameValueBean bedroomHigh) {
        this.bedroomHigh = bedroomHigh;
    }

    // 户型

    /**
     * 最小卧室数
     */
    public NameValueBean bedroomLow;
    /**
     * 最大卧室数
     */
    public NameValueBean bedroomHigh;

    public NameValueBean getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(NameValueBean paymentType) {
        this.paymentType = paymentType;
    }

    public NameValueBean getTenancy() {
        return tenancy;
    }

    public void setTenancy(NameValueBean tenancy) {
        this.tenancy = tenancy;
    }

    public long getCheckinTime() {
        return checkinTime;
    }

    public void setCheckinTime(long checkinTime) {
        this.checkinTime = checkinTime;
    }

    public NameValueBean getPurchasePurpose() {
        return purchasePurpose;
    }

    public void setPurchasePurpose(NameValueBean purchasePurpose) {
        this.purchasePurpose = purchasePurpose;
    }

    public NameValueBean getUseType() {
        return useType;
    }

    public void setUseType(NameValueBean useType) {
        this.useType = useType;
    }

    public int getDownpaymentLow() {
        return downpaymentLow;
    }

    public void setDownpaymentLow(int downpaymentLow) {
        this.downpaymentLow = downpaymentLow;
    }

    public int getDownpaymentHigh() {
        return downpaymentHigh;
    }

    public void setDownpaymentHigh(int downpaymentHigh) {
        this.downpaymentHigh = downpaymentHigh;
    }

    public int getMonthSupplyLow() {
        return monthSupplyLow;
    }

    public void setMonthSupplyLow(int monthSupplyLow) {
        this.monthSupplyLow = monthSupplyLow;
    }

    public int getMonthSupplyHigh() {
        return monthSupplyHigh;
    }

    public void setMonthSupplyHigh(int monthSupplyHigh) {
        this.monthSupplyHigh = monthSupplyHigh;
    }

    /**
     * List getters return the field itself, so changes to the returned list change this object.
     */
    public List<NameValueBean> getDistrictDetail() {
        return districtDetail;
    }

    public void setDistrictDetail(List<NameValueBean> districtDetail) {
        this.districtDetail = districtDetail;
    }

    public List<NameValueBean> getBuildingDetail() {
        return buildingDetail;
    }

    public void setBuildingDetail(List<NameValueBean> buildingDetail) {
        this.buildingDetail = buildingDetail;
    }

    public List<NameValueBean> getRoom() {
        return room;
    }

    public void setRoom(List<NameValueBean> room) {
        this.room = room;
    }

    public NameValueBean getLarge() {
        return large;
    }

    public void setLarge(NameValueBean large) {
        this.large = large;
    }

    public List<NameValueBean> getShopType() {
        return shopType;
    }

    public void setShopType(List<NameValueBean> shopType) {
        this.shopType = shopType;
    }

    public List<NameValueBean> getShopUseType() {
        return shopUseType;
    }

    public void setShopUseType(List<NameValueBean> shopUseType) {
        this.shopUseType = shopUseType;
    }

    public List<NameValueBean> getFacilities() {
        return facilities;
    }

    public void setFacilities(List<NameValueBean> facilities) {
        this.facilities = facilities;
    }

    public List<NameValueBean> getOtherDemand() {
        return otherDemand;
    }

    public void setOtherDemand(List<NameValueBean> otherDemand) {
        this.otherDemand = otherDemand;
    }

    public List<NameValueBean> getBusinessAreas() {
        return businessAreas;
    }

    public void setBusinessAreas(List<NameValueBean> businessAreas) {
        this.businessAreas = businessAreas;
    }

    public List<NameValueBean> getDecorationType() {
        return decorationType;
    }

    public void setDecorationType(List<NameValueBean> decorationType) {
        this.decorationType = decorationType;
    }

    public List<NameValueBean> getOrientation() {
        return orientation;
    }

    public void setOrientation(List<NameValueBean> orientation) {
        this.orientation = orientation;
    }

    public List<NameValueBean> getFloor() {
        return floor;
    }

    public void setFloor(List<NameValueBean> floor) {
        this.floor = floor;
    }

    public List<NameValueBean> getBuildingAge() {
        return buildingAge;
    }

    public void setBuildingAge(List<NameValueBean> buildingAge) {
        this.buildingAge = buildingAge;
    }

    /**
     * Pairs a name with a value for one option; it is Serializable so that lists of it travel with
     * the outer object.
     */
    public static class NameValueBean implements Serializable {
        /**
         * This UID is separate from the outer class's; both must stay stable for old serialized
         * data to load.
         */
        public static final long serialVersionUID = 5918063681877700103L;

        /**
         * Both parts are plain strings, so numeric codes arrive and stay as text.
         */
        public String name;
        public String value;

        /**
         * The only constructor takes both parts and stores them without checks.
         */
        public NameValueBean(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
