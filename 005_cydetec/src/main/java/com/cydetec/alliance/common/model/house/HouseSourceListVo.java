/*
 * Holds one house row as Gson maps it from JSON, with SerializedName putting keys like
 * bedroomAmount or face onto the field names used in the app. Two helpers turn raw fields into
 * display checks, and the int constants give names to label, price trend and VR flag values.
 * Because the class and its nested visit time are Serializable, an instance can be passed whole
 * between screens.
 */
package com.cydetec.alliance.common.model.house;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 房源列表类型
 */
public class HouseSourceListVo implements Serializable {

    /**
     * Changing this id makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -8329294078549368717L;
    public static final int LABEL_NONE = 0; // 无标签
    public static final int LABEL_OUT = 1; // 外寄
    public static final int LABEL_HOST = 2; // 房东
    public static final int LABEL_DEAL = 3; // 已成交
    public static final int LABEL_OVERDUE = 4; // 已逾期
    public static final int PRICE_RISE = 1; // 涨价
    public static final int PRICE_FALL = -1; // 降价
    public static final int PRICE_FLAT = 0; // 持平
    public static final int SHOW_VR_PIC = 1; // 显示vr图标

    /**
     * Gson accepts either id or houseId from JSON and writes the value back out as id.
     */
    @SerializedName(value = "id", alternate = "houseId")
    public String houseID;
    public String mUrl;
    public RecentVisitTime recentVisitTime;
    @SerializedName("img")
    public String imgUrl; // 房源图片
    public String name;
    public int status; // 状态
    @SerializedName("bedroomAmount")
    public int bedroomCount; // 卧室数量
    @SerializedName("parlorAmount")
    public int parlorCount; // 厅数量
    @SerializedName("cookroomAmount")
    public int kitchenCount; // 厨房数量
    @SerializedName("toiletAmount")
    public int toiletCount; // 卫生间数量
    public double area; // 面积
    public String floor; // 楼层（几楼）
    public String totalFloor; // 共几层
    public String floorInfo; // [低3/12楼]
    @SerializedName("face")
    public String orientation; // 朝向
    public float price; // 单价
    public float totalPrice;
    public String createTime; // 开始跟进时间
    public int delType; // 类型：1.默认待售 2.待售 3.维护（保留） 4.成交 5.坏死
    @SerializedName("bookshowInfo")
    public String bookShowInfo;
    @SerializedName("tags")
    public List<CustomerTag> tags; // 标签信息
    public String holderName; // 开发商
    public String holderId; // 开发商id
    public String fbExpoId; // 房源推荐苟id, 对于客户房源列表，用于判断是否是房源推荐苟房源，若有则显示“推荐房源”
    public int priceTrend; // 价格趋势:1.涨价 0.持平 -1.降价
    @Deprecated
    public int showingCount;// 带看量
    public int vrStatus; // Vr标志：1显示Vr图片 0不显示Vr图片
    public boolean isFocus;
    public String schemeUrl; // 跳转链接
    /**
     * Only a vrStatus of exactly 1 shows the VR icon; 0 or any other value hides it.
     */
    public boolean isShowVrPic() {
        return SHOW_VR_PIC == vrStatus;
    }

    /**
     * TextUtils.isEmpty treats both null and an empty string as empty, so a house counts as
     * recommended only when fbExpoId has at least one character.
     */
    public boolean isRecommendHouse() {
        return !TextUtils.isEmpty(fbExpoId);
    }

    /**
     * Source-only retention means these memberless marker annotations are dropped at compile time
     * and have no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface PriceTrend {
    }

    // 房源状态枚举值
    @Retention(RetentionPolicy.SOURCE)
    private @interface HouseStatus {
    }

    // 房源状态类型
    @Retention(RetentionPolicy.SOURCE)
    private @interface DelType {
    }

    public static class RecentVisitTime implements Serializable {
        private static final long serialVersionUID = 717536715997499503L;
        public String text;
        public String color;
    }

}
