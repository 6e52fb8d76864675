/*
 * Holds an agent or contact profile (login token, phone numbers, position, city, task, push and
 * battle-team data) as public fields, and moves it between Android components as a Parcelable or
 * through Java serialization as a Serializable. writeToParcel writes a fixed sequence of strings,
 * ints and 0/1 bytes. The Parcel constructor, reached through CREATOR.createFromParcel, reads the
 * same sequence back, so the two lists must always change together. Fields outside that sequence
 * come back as null, 0 or false after a parcel round trip. PatchProxy checks at the start of the
 * creator and of writeToParcel let an installed patch return its own result instead of running the
 * body.
 */
package com.cydetec.alliance.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class AgentInfoVo implements Parcelable,Serializable {
    public static final String TAG = "AgentInoVo";
    /**
     * Passed to PatchProxy.proxy by writeToParcel; the creator has its own field of the same name,
     * so a patch for one does not reach the other.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_WORKMATE = 1;
    public static final int TYPE_CUSTOMER = 2;

    public static final String SEX_MAN = "M";
    public static final String SEX_FEMALE = "F";

    public static final String POSITION_RENT_MANAGER = "764";//租赁经理
    public static final String POSITION_RENT = "784";//租赁经纪人
    public static final String POSITION_BUY = "761";//二手房经纪人
    public static final String POSITION_SUM = "785";//综合经纪人
    public static final String POSITION_MANAGER = "765";//二手房经纪人助理

    /**
     * 用户token
     */
    public
    @Expose
    String token;
    /**
     * 预留字段，非UserCode不展示
     */
    public
    @Expose
    String usercode;
    /**
     * 经纪人id
     */
    public
    @Expose
    String id;
    /**
     * 经纪人姓名
     */
    public
    @Expose
    String name;
    /**
     * 经纪人性别
     */
    public
    @Expose
    String sex;
    /**
     * 经纪人手机号（电话）
     */
    public
    @Expose
    String mobile;
    /**
     * 经纪人手机号 个人电话 可能ims
     */
    public
    @Expose
    String homePhone;
    /**
     * 经纪人手机号 公司电话  可能im
     */
    public
    @Expose
    String compPhone;

    /**
     * 经纪人头像url
     */
    public
    @Expose
    String avatar;


    public String avatarHD;
    /**
     * 所属大区
     */
    public
    @Expose
    String orgName;
    /**
     * 职位代码
     */
    public
    @Expose
    String positionCode;
    /**
     * 职位名称
     */
    public
    @Expose
    String positionName;
    /**
     * 经纪人级别
     */
    public
    @Expose
    String level;
    /**
     * 公司id
     */
    public
    @Expose
    String compCode;
    /**
     * 城市code
     */
    public
    @Expose
    String cityCode;
    /**
     * 城市名称
     */
    public
    @Expose
    String cityName;
    /**
     * 联络人类型
     */
    public
    @Expose
    int type;
    /**
     * 是否有带看权限
     */
    public
    @Expose
    boolean isAccompany;
    /**
     * isOnline=1 || isOnline=true 则在线
     */
    public
    @Expose
    int isOnline;

    public boolean self;

    public
    @Expose
    MarkInfo markInfo;

    public
    @Expose
    String customer_detail_url;

    public int verifyStatus;

    public String email;
    public String addInfo;
    public boolean blockStatus;
    public boolean unMarkVocation;
    public String displayMobile;
    public String firstChatTime;

    //经纪人备注信息
    public String remark;

    //经纪人个人主页展示数量信息
    public
    @Expose
    int showCnt;
    //经纪人个人主页成交数量信息
    public
    @Expose
    int dealCnt;

    /**
     * 联络人任务主页年级信息
     */
    public
    @Expose
    String taskExp;
    /**
     * 联络人任务主页级别信息
     */
    public
    @Expose
    int taskLevel;
    /**
     * 联络人任务主页等级信息
     */
    public
    @Expose
    String taskLevelTitle;

    /**
     * 资深门店标记 1:共资深门店 不显示
     */
    public
    @Expose
    int taskStoreRank;
    /**
     * 联络人任务主页跳转信息
     */
    public
    @Expose
    String taskHomepageUrl;

    /**
     * 推送配置
     */
    public
    @Expose
    PushSettingVo setting;

    /**
     * 是否有电子头像
     */
    public
    @Expose
    boolean isModifyAvatar;

    /**
     * 是否加入作战团队
     */
    public
    @Expose
    int battleTeamStatus;
    /**
     * 作战团队加入状态文案
     */
    public
    @Expose
    String battleTeamText;

    /**
     * 直接上级id
     */
    public String directManagerId;
    /**
     * 直接上级名称
     */
    public String directManagerName;

    /**
     * 用户所在组织岗位编码
     */
    public String orgCode;
    /**
     * 公司名称
     */
    public String compName;
    /**
     * 公司地址
     */
    public String officeAddress;
    //关系
    public RelationShip relationship;
    //跳转h5

    public HouseBean houseSurvey;

    public
    @Expose
    StoreInfo storeInfo;

    /**
     * RelationShip, HouseBean and StoreInfo are inner, not static, classes. Each instance keeps a
     * reference to an enclosing AgentInfoVo, so code outside must create one as outer.new
     * RelationShip(). None of the three is written to the parcel.
     */
    public class RelationShip implements Serializable {
        public String text;
        public String url;
    }

    public class HouseBean implements Serializable {
        public String priceChange;
        public String surveyUrl;
        public String bizcircleName;
        public String roomCnt;
    }

    public class StoreInfo implements Serializable {
        public int status;
        public String text;
        public String url;
        /**
         * These are compile-time constants, which Java allows as static members of an inner class.
         */
        public static final int OPEN = 1;
        public static final int CLOSE = -1;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size typed arrays. It must stay
     * public static final and named CREATOR to be found.
     */
    public static final Parcelable.Creator<AgentInfoVo> CREATOR = new Parcelable.Creator<AgentInfoVo>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AgentInfoVo createFromParcel(Parcel source) {
            // If the patch proxy reports a replacement, its result is cast and returned. Otherwise
            // a new object is read by the Parcel constructor.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3725, new Class[]{Parcel.class}, AgentInfoVo.class);
            if (patchProxyResult.isSupported) {
                return (AgentInfoVo) patchProxyResult.result;
            } else {
                return new AgentInfoVo(source);
            }
        }

        @Override
        public AgentInfoVo[] newArray(int size) {
            // Returns an array of the requested length with every slot null; callers fill it.
            return new AgentInfoVo[size];
        }
    };



    /**
     * Returns 0 because no file descriptors are written by writeToParcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes forty-three values in a fixed order that the Parcel constructor mirrors line for
     * line. Inserting, removing or reordering a write without the matching read shifts every later
     * value. For example, a new string placed before email would be read into email. The flags
     * argument is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3724, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.token);
        dest.writeString(this.usercode);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.homePhone);
        dest.writeString(this.compPhone);
        dest.writeString(this.avatar);
        dest.writeString(this.orgName);
        dest.writeString(this.positionCode);
        dest.writeString(this.positionName);
        dest.writeString(this.level);
        dest.writeString(this.compCode);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeInt(this.type);
        // Parcel here is given no boolean call, so each flag goes out as byte 1 or 0 and is read
        // back as true for any nonzero byte.
        dest.writeByte(this.isAccompany ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isOnline);
        dest.writeByte(this.self ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
        dest.writeString(this.addInfo);
        dest.writeByte(this.blockStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.unMarkVocation ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayMobile);
        dest.writeString(this.firstChatTime);
        dest.writeString(this.remark);
        dest.writeInt(this.showCnt);
        dest.writeInt(this.dealCnt);
        dest.writeString(this.taskExp);
        dest.writeInt(taskLevel);
        dest.writeString(taskLevelTitle);
        dest.writeInt(taskStoreRank);
        dest.writeString(taskHomepageUrl);
        // The push settings object goes through Java serialization inside the parcel, so its
        // runtime class must be serializable for this call to work.
        dest.writeSerializable(setting);
        dest.writeByte(this.isModifyAvatar ? (byte) 1 : (byte) 0);
        dest.writeInt(this.battleTeamStatus);
        dest.writeString(this.battleTeamText);
        dest.writeString(this.directManagerId);
        dest.writeString(this.directManagerName);
        dest.writeString(this.orgCode);
        dest.writeString(this.compName);
        dest.writeString(this.officeAddress);
    }

    /**
     * Integer codes 1 and 2 named for agent and user, grouped in an interface so they read as
     * USER_TYPE.cydetec_agent.
     */
    public interface USER_TYPE {
        int cydetec_agent = 1;
        int cydetec_user = 2;
    }

    public static final int BATTLE_TEAM_NOT_OPEN = -1;
    public static final int BATTLE_TEAM_NO_IN = 0;
    public static final int BATTLE_TEAM_ALREADY_IN = 1;

    /**
     * Leaves every field at its default (null, 0 or false). This no-argument form is also what
     * Gson can use to instantiate the class.
     */
    public AgentInfoVo() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Fields not listed, such as
     * markInfo, storeInfo or avatarHD, keep their defaults.
     */
    public AgentInfoVo(Parcel in) {
        this.token = in.readString();
        this.usercode = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.sex = in.readString();
        this.mobile = in.readString();
        this.homePhone = in.readString();
        this.compPhone = in.readString();
        this.avatar = in.readString();
        this.orgName = in.readString();
        this.positionCode = in.readString();
        this.positionName = in.readString();
        this.level = in.readString();
        this.compCode = in.readString();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.type = in.readInt();
        this.isAccompany = in.readByte() != 0;
        this.isOnline = in.readInt();
        this.self = in.readByte() != 0;
        this.email = in.readString();
        this.addInfo = in.readString();
        this.blockStatus = in.readByte() != 0;
        this.unMarkVocation = in.readByte() != 0;
        this.displayMobile = in.readString();
        this.firstChatTime = in.readString();
        this.remark = in.readString();
        this.showCnt = in.readInt();
        this.dealCnt = in.readInt();
        this.taskExp = in.readString();
        this.taskLevel = in.readInt();
        this.taskLevelTitle = in.readString();
        this.taskStoreRank = in.readInt();
        this.taskHomepageUrl = in.readString();
        // A value of another type in this slot would throw ClassCastException here.
        this.setting = (PushSettingVo) in.readSerializable();
        this.isModifyAvatar = in.readByte() != 0;
        this.battleTeamStatus = in.readInt();
        this.battleTeamText = in.readString();
        this.directManagerId = in.readString();
        this.directManagerName = in.readString();
        this.orgCode = in.readString();
        this.compName = in.readString();
        this.officeAddress = in.readString();
    }
}
