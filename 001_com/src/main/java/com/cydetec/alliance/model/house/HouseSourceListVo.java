/*
 * Gson-mapped house listing entry that is also Serializable. @SerializedName maps server keys onto
 * clearer field names, and the int constants give the values used by priceTrend and status.
 */
package com.cydetec.alliance.model.house;

import com.google.gson.annotations.SerializedName;

import com.cydetec.alliance.common.model.house.CustomerTag;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class HouseSourceListVo implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -8329294078549368717L;

    public static final int PRICE_RISE = 1;
    public static final int PRICE_FLAT = 0;
    public static final int PRICE_FALL = -1;

    /**
     * LABEL_NONE to LABEL_OVERDUE, 0 to 4, line up with the five status values listed beside
     * status.
     */
    public static final int LABEL_NONE = 0;
    public static final int LABEL_OUT = 1;
    public static final int LABEL_HOST = 2;  //业主认证
    public static final int LABEL_DEAL = 3;
    public static final int LABEL_OVERDUE = 4;

    public double area;
    /**
     * Most renames only fix casing or spelling, but face becomes orientation and img becomes
     * imgUrl.
     */
    @SerializedName("bookshowInfo")
    public String bookShowInfo;
    public String createTime;
    public int delType;
    @SerializedName("tags")
    public List<CustomerTag> tags;
    public String floor;
    public String floorInfo;
    public String holderId;               //委托ID
    public int priceTrend;                //房源涨价标签, 1:涨价，-1:降价，0：正常
    public RecentVisitTime recentVisitTime;
    public boolean sharePermission;
    @Deprecated
    public int showingCount;

    public String name;
    @SerializedName("face")
    public String orientation;
    public float price;
    /**
     * Gson fills houseID from either id or houseId. When a response carries both, the one read
     * last wins.
     */
    @SerializedName(value = "id", alternate = "houseId")
    public String houseID;
    public float totalPrice;
    @SerializedName("img")
    public String imgUrl;
    public int status; //卖方房源列表字段含义，0：正常，1：外部代看，2：第三方认证，3：已售，4：已下线
    @SerializedName("bedroomAmount")
    public int bedroomCount;
    @SerializedName("parlorAmount")
    public int parlorCount;
    @SerializedName("cookroomAmount")
    public int kitchenCount;
    @SerializedName("toiletAmount")
    public int toiletCount;
    public String totalFloor;
    public String holderName;
    public int systemStart; //0不是金牛模式，1是金牛模式
    public String mUrl;
    public boolean isFocus;

    @Retention(RetentionPolicy.SOURCE)
    private @interface PriceTrend {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface HouseStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    private @interface DelType {
    }

    /**
     * Nested Serializable value with its own fixed UID. It must stay Serializable, because
     * serializing the outer class also writes this field.
     */
    public static class RecentVisitTime implements Serializable {
        private static final long serialVersionUID = 717536715997499503L;

        public String text;  //带颜色处理的文字。
        public String color; //#666666 在Android里面需要特别注意格式，带#号。
    }
}
