/*
 * Holds the house detail as parsed by Gson. Most public fields map by their exact JSON key, and a
 * few are renamed with SerializedName. Int constants are grouped by source-only IntDef annotations
 * that lint checks but nothing enforces at runtime. Boxed fields such as Integer and Double stay
 * null when a key is absent, while primitives fall back to 0 or false, so only the boxed ones can
 * tell "missing" from zero. The nested Serializable classes carry roles, keys, price changes, VR
 * cards and the bottom-toolbar permissions. isShowVrPic is the only logic here.
 */
package com.cydetec.link.house.detail.bean;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;
import com.cydetec.alliance.common.model.house.CustomerTag;
import com.cydetec.alliance.common.model.house.HouseSourceListVo;
import com.cydetec.link.house.common.bean.HouseVerifyEntranceVo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 房源详情原始数据（来自详情和房源列表）
 */

public class HouseDetailVo {
    // 是否关注参数
    public static final boolean FOCUS = true;
    /**
     * FOCUS and NOT_FOCUS are plain aliases for true and false.
     */
    public static final boolean NOT_FOCUS = false;
    // 首期房源对指定类型不同颜色的标签
    public static final int LABEL_NONE = 0;
    /**
     * LABEL_NONE is not listed in the HouseStatus IntDef below, so lint flags 0 where that
     * annotation is applied.
     */
    public static final int LABEL_OUT = 1;
    public static final int LABEL_HOST = 2;
    public static final int LABEL_DEAL = 3;
    public static final int LABEL_OVERDUE = 4;

    // 是否是自如投放的房源灰色
    public static final int CONVERT_ZIROOM_GRAY = 1;
    // 是否是自如投放的房源蓝色
    public static final int CONVERT_ZIROOM = 2;

    // 价格走势参数
    public static final int PRICE_FALL = -1;
    /**
     * These are the allowed values of priceTrend, which is an Integer and so is null when the key
     * is absent.
     */
    public static final int PRICE_FLAT = 0;
    public static final int PRICE_RISE = 1;

    // VR相关参数
    public static final int SHOW_VR_PIC = 1;

    // 测量条件
    public static final int SURVEY_SHOP = 0;  //0有门店，库存房源可自己测量
    /**
     * These are the allowed values of orderSurveyCondition.
     */
    public static final int SURVEY_TODAY = 1; //当天挂牌的 房源
    public static final int SURVEY_ARRANGED = 2; //预约测量的房源

    public String name;
    public Double area;
    public String comment; //备注
    public String resblockId;
    public String floorInfo;
    public String floor;
    public String totalFloor;
    public Integer priceTrend; //价格走势
    public PriceChange priceChange; //价格走势
    public String image;
    public int publishCount;
    public String survey;
    public String papers;
    public String speak;
    public String report;
    public boolean reportIsRead;
    public List<Role> roleList;
    public List<KeyInfo> keyList;
    public String delegate;  //委托书的URL（相对路径）
    public HouseNiceHouseVo haofang; //好房标签

    public List<OutSideShow> outsideShows;
    /**
     * price is a long and totalPrice is a float, so the two are kept in different numeric types.
     */
    public long price;
    public float totalPrice;
    public List<HouseFollowInfoVo> followList;
    public String follow;
    public String surveyUrl;  //测量单URL（相对路径）
    public int ziroomPermission; //自如房源状态
    public String standardHouseId; // 楼盘字典id
    public List<Survey> surveyList;
    public String invalidEntranceDesc;
    public Integer showingCount;  //带看次数
    public String showingTime;  //带看时间
    public String createDate;      //挂牌时间
    public String todayPublishTime;//是否今日挂牌， 如果有时间，则说明今天挂牌， 时间为具体挂牌时间
    public String nextBookshowTime;
    public String systemDealProbability; //成交可能
    public Integer showingTotalCount;//累计带看次数
    public Integer recentlyBookshowCount; //带客超过 自然月 次数
    public Integer allBookshowCount; //带客超过 全部 次数
    public boolean isFocus;
    public String publishTime; //二次确权时间
    public String delType;            //房源状态（挂牌中待分享、带租中、 暂缓带租、 已下架、 优质委托、 租赁委托已过期、 已出租等）
    public Integer status;
    public boolean isManager;
    public boolean showPublishTimePermission;
    public List<HouseSourceListVo> similarHouseList;
    public String similarHouseTitle;
    public String operationLogMessage;
    public String modificationLogMessage;
    public String mUrl;
    public HouseVerifyEntranceVo verifyEnter; //发起核验入口
    public int vrStatus; // 是否在楼盘VR列表展示
    public VrCard vrTag;
    public VrCard vrEdit;
    public VrCard vrView;

    /**
     * SOURCE retention means these annotations exist only for compile-time checks and leave no
     * trace in the built classes.
     */
    @IntDef({SURVEY_SHOP, SURVEY_TODAY, SURVEY_ARRANGED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SurveyCondition {
    }

    @IntDef({PRICE_RISE, PRICE_FLAT, PRICE_FALL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PriceTrend {
    }

    @IntDef({LABEL_DEAL, LABEL_HOST, LABEL_OUT, LABEL_OVERDUE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface HouseStatus {
    }

    /**
     * This is true only when vrStatus equals 1. A missing key leaves vrStatus at 0, which gives
     * false.
     */
    public boolean isShowVrPic() {
        return vrStatus == SHOW_VR_PIC;
    }

    public static class OutSideShow implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized instances readable across changes to the class
         * shape. The other nested classes here follow the same rule.
         */
        private static final long serialVersionUID = 8962682298855524197L;
        public int type; //0=无法对外分享，1=房客端无法展现， 2=房客抢租隐藏
        public String url;
        public int status; //0无法对外分享，1房客端无法展现， 2房客抢租隐藏
        public List<String> reason;
    }

    public static class GradeMap implements Serializable {
        private static final long serialVersionUID = -1169538104620713536L;
        public String name;
        public String value;
    }

    public static class Role implements Serializable {
        private static final long serialVersionUID = -8564152727059828465L;
        public String id;
        public String avatar;
        public String name;
        public String role;   //Role是房源的责任人,角色
        public String source;
        public String mobile;
        public String orgName;
    }

    public static class PriceChange implements Serializable {
        private static final long serialVersionUID = 1612492329739412238L;
        public String createTime;
        public String adjustDescription;
        public String color;
    }

    public static class KeyInfo implements Serializable {
        private static final long serialVersionUID = 1612492329739412239L;
        public String userName;
        public String userId;
        public String orgName;
    }

    /**
     * With no serialVersionUID declared, the JVM derives one from the class shape, so any change
     * to its fields changes the serialized identity.
     */
    public static class VrCard implements Serializable {
        public String title;
        public String titlePictureUrl;
        public String url;
        public int isWebView;
    }

    /**
     * The constants live inside the annotation type and are referenced as PermissionState.ENABLE
     * and so on. Without a Retention annotation, it defaults to CLASS retention.
     */
    @IntDef({PermissionState.ENABLE, PermissionState.DISABLE, PermissionState.JUSTCLICK})
    public @interface PermissionState {
        int ENABLE = 1;
        int DISABLE = 2;
        int JUSTCLICK = 3;
    }

    public static class PermissionInfo implements Serializable {
        /**
         * A missing display key leaves this false and a missing enable key leaves it 0.
         */
        public int enable;
        public String toast;
        public boolean display;
    }

    /**
     * Groups the permission info for each bottom-toolbar action; an action whose key is absent
     * stays null.
     */
    public static class BottomPermission implements Serializable {
        public PermissionInfo contact;
        public PermissionInfo follow;
        public PermissionInfo attention;
        public PermissionInfo share;
        public PermissionInfo claim;
        public PermissionInfo more;
    }

    /**
     * Each SerializedName binds a JSON key to a differently named field, for example "delGrade" to
     * houseGrade and "face" to orientation. The Java field can be renamed freely, but changing the
     * annotation string changes which key is read.
     */
    @SerializedName("tags")
    public List<CustomerTag> tags;
    @SerializedName("delGrade")
    public String houseGrade;        //好房等级
    @SerializedName("gradeReason")
    public String houseGradeReason;
    /**
     * The room counts are boxed, so an absent count is null rather than 0.
     */
    @SerializedName("bedroomAmount")
    public Integer bedroomCount;
    @SerializedName("parlorAmount")
    public Integer parlorCount;
    @SerializedName("cookroomAmount")
    public Integer kitchenCount;
    @SerializedName("toiletAmount")
    public Integer toiletCount;
    @SerializedName("gradeMap")
    public List<GradeMap> gradeMapList;
    @SerializedName("face")
    public String orientation; //朝向

    /**
     * The JSON "id" lands here as houseId.
     */
    @SerializedName("id")
    public String houseId;//房源id

    // 是否有发布VR的权限
    public boolean vrPermission;
    // 是否有报告的权限
    public boolean reportPermission;
    // 是否有增减价记录的权限
    public boolean pricePermission;
    public boolean showingPermission;
    public boolean invalidPermission;
    // 备注权限
    public boolean commentPermission;
    public boolean papersPermission;
    public boolean bookshowPermission;
    public boolean floorPermission;
    // 是否显示门牌号
    public boolean addressPermission;
    // 是否可以登记房源钥存放信息
    public boolean registerKeyPermission;
    public boolean speakPermission;
    // 是否可以看到操作记录
    public boolean operationLogPermission;
    // 是否可以看到修改详情记录
    public boolean modificationLogPermission;
    // 是否可以点击实勘记录
    public boolean surveyPermission;
    // 是否可以点击电话
    public boolean contactPermission;
    public boolean followPermission;
    // 是否可以点击跟进
    public boolean writeFollowPermission;
    public boolean gradePermission;
    // 是否可以查看大老板及业主钥匙
    public boolean bigProprietorPermission;
    // 是否可以点击修改详情
    public boolean modifyDetailPermission;
    // 是否可以点击修改房源价格
    public boolean modifyPricePermission;
    // 是否可以点击委托书
    public boolean delegatePermission;
    // 是否可以点击历史委托
    public boolean historyDelegatePermission;
    // 是否可以申请成为 房客管理合法的角色
    public boolean recommendHolderPermission;
    public boolean publishPermission;
    // 是否可以分享
    public boolean sharePermission;
    // 再次确权权限
    public boolean mergePermission;
    public boolean orderSurveyPermission;
    public Integer orderSurveyCondition;
    // 最下工具条权限
    @SerializedName("operationPermissions")
    public BottomPermission operationPermissions;

}
