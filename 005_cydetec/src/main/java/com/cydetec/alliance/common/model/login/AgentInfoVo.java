/*
 * Carries the logged-in agent's profile, contact numbers, organisation, account level and
 * settings, with fields marked by Gson annotations, and moves between Android components either as
 * a Parcelable or through Java serialization. The Parcel constructor and writeToParcel must read
 * and write the same fields in the same order, since Parcel data carries no field names; CREATOR
 * is how Android rebuilds an instance from a Parcel. avatarHD, markInfo, storeInfo and houseSurvey
 * are outside that parcel sequence, so they come back null after parcelling.
 */
package com.cydetec.alliance.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 登录信息
 */
public class AgentInfoVo implements Parcelable, Serializable {

    public static final String TAG = "AgentInoVo";

    public interface USER_TYPE {
        int cydetec_agent = 1;  // 链家经纪人
        int cydetec_user = 2;   // 链家用户
    }

    public static final int TYPE_WORKMATE = 1;
    public static final int TYPE_CUSTOMER = 2;

    public static final String SEX_MAN = "M";
    public static final String SEX_FEMALE = "F";

    /**
     * 管理联盟 -> 模拟登陆
     */
    @Expose
    public String token;
    /**
     * 管理联盟 -> 模拟登陆
     */
    @Expose
    public String usercode;
    /**
     * 经纪人ID
     */
    @Expose
    public String id;
    /**
     * 经纪人名称
     */
    @Expose
    public String name;
    /**
     * 性别 M：男 F：女
     */
    @Expose
    public String sex;
    /**
     * 联系电话
     */
    @Expose
    public String mobile;
    /**
     * 家庭电话
     */
    @Expose
    public String homePhone;
    /**
     * 公司电话
     */
    @Expose
    public String compPhone;
    /**
     * 头像地址
     */
    @Expose
    public String avatar;
    /**
     * 组织名称
     */
    @Expose
    public String orgName;
    /**
     * 当前经纪人岗位CODE 电话 +message
     */
    @Expose
    public String positionCode;
    /**
     * 当前经纪人岗位
     */
    @Expose
    public String positionName;
    /**
     * 职级编号，电话 + message
     */
    @Expose
    public String level;
    /**
     * 公司编号
     */
    @Expose
    public String compCode;
    /**
     * 城市编码
     */
    @Expose
    public String cityCode;
    /**
     * 城市名称 电话 +message
     */
    @Expose
    public String cityName;
    /**
     * 是否上传头像判断 接口返回
     */
    public String avatarHD;
    /**
     * type 为1 展示此功能,
     * 默认：
     * type 为2 不展示此功能
     */
    @Expose
    public int type;
    /**
     * 配置 是否需要带看
     */
    @Expose
    public boolean isAccompany;
    /**
     * 是否是在线的聊天
     */
    @Expose
    public int isOnline;
    /**
     * desc true :代表本人
     */
    public boolean self;
    /**
     * desc 邮箱
     */
    public String email;

    /**
     * desc 添加来源
     */
    public String addInfo;
    /**
     * false 存入黑名单, true 没存入 目前用在打电话判断是否需要展示隐私号
     */
    public boolean blockStatus;

    // markInfo 之前返回 boolean 之后需要一个 bean 用来描述不问鉴的经纪人 撕号等级, 同时兼容旧版本, 今后 markInfo 是一个 bean
    public boolean unMarkVocation;// 返回 '1", 设置成 true
    @Expose
    public MarkInfo markInfo;

    /**
     * desc 是否需要撕号  加密过的字符串：展示 用户手机号 空：用户开启了撕号手机号通话，那么这个为空，好友搜索是也会为空
     */
    public String displayMobile;

    /**
     * desc 首次聊天时间 (为了是否展现开启撕号功能)
     */
    public String firstChatTime;
    /**
     * 备注
     */
    public String remark;

    /**
     * Also left out of the Parcel, so storeInfo is null after a parcel round trip.
     */
    @Expose
    public StoreInfo storeInfo;//门店开业有礼子模块 接口根据storeInfo是否返回值而变化是否展示该模块

    /**
     * 带看量
     */
    @Expose
    public int showCnt;

    /**
     * 成交量
     */
    @Expose
    public int dealCnt;

    /**
     * 小号账户等级的经验值
     */
    @Expose
    public String taskExp;

    /**
     * 小号账户等级的编号
     */
    @Expose
    public int taskLevel;

    /**
     * 小号账户等级的文案
     */
    @Expose
    public String taskLevelTitle;

    /**
     * 小号账户门店排名
     */
    @Expose
    public int taskStoreRank;

    /**
     * 小号账户落地页
     */
    @Expose
    public String taskHomepageUrl;


    /**
     * 配置信息
     */
    @Expose
    public PushSettingVo setting;

    /**
     * A non-static inner class holds a reference to its enclosing AgentInfoVo, so serializing a
     * StoreInfo also serializes that whole agent object.
     */
    public class StoreInfo implements Serializable {
        // open: 1  close: -1
        public static final int OPEN = 1;
        public static final int CLOSE = -1;
        public int status;
        public String text;
        public String url;
    }

    /**
     * 服务端需要，App 不用解析，发送 userPicture 用
     */
    @Expose
    public boolean isModifyAvatar;
    // 统一从loginvo中获取相关信息
    public HouseBean houseSurvey; // 用于互换房源调研
    public String directManagerId;//直接 管理人 id
    public String directManagerName;//直接管理人 name
    public String orgCode;//区域code，
    public String compName;//公司名称

    @Expose
    public int battleTeamStatus; //httpchatter 中是否是战队队员
    @Expose
    public String battleTeamText;// 加入战队状态的文案

    /**
     * Leaves every field at its default; fields are filled in afterwards.
     */
    public AgentInfoVo() {
    }

    /**
     * 战队状态：-1 未开放; 0 未加入; 1 已加入
     * */
    public static final int BATTLE_TEAM_NOT_OPEN = -1;
    public static final int BATTLE_TEAM_NO_IN = 0;
    public static final int BATTLE_TEAM_ALREADY_IN = 1;

    /**
     * Same inner-class rule as StoreInfo: serializing a HouseBean pulls in its enclosing agent.
     * houseSurvey is not parcelled.
     */
    public class HouseBean implements Serializable {
        public String surveyUrl;
        public String priceChange;
        public String roomCnt;
        public String bizcircleName;
    }

    /* 手机营销经纪人 PosCode **/
    /**
     * 北方二手房买卖经纪人
     */
    public static final String POSITION_BUY = "761";
    /**
     * 北方租赁经纪人
     */
    public static final String POSITION_RENT = "784";
    /**
     * 租赁综合无岗
     */
    public static final String POSITION_SUM = "785";
    /**
     * 店长/区域主管/大区经理
     */
    public static final String POSITION_MANAGER = "765";
    /**
     * 北方租赁店长
     */
    public static final String POSITION_RENT_MANAGER = "764";

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read and yields wrong values or a
     * read failure.
     */
    protected AgentInfoVo(Parcel in) {
        token = in.readString();
        usercode = in.readString();
        id = in.readString();
        name = in.readString();
        sex = in.readString();
        mobile = in.readString();
        homePhone = in.readString();
        compPhone = in.readString();
        avatar = in.readString();
        orgName = in.readString();
        positionCode = in.readString();
        positionName = in.readString();
        level = in.readString();
        compCode = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        type = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        isAccompany = in.readByte() != 0;
        isOnline = in.readInt();
        self = in.readByte() != 0;
        email = in.readString();
        addInfo = in.readString();
        blockStatus = in.readByte() != 0;
        // unMarkVocation is parcelled but markInfo is not, so after a round trip only the older
        // boolean survives.
        unMarkVocation = in.readByte() != 0;
        displayMobile = in.readString();
        firstChatTime = in.readString();
        remark = in.readString();
        showCnt = in.readInt();
        dealCnt = in.readInt();
        taskExp = in.readString();
        taskLevel = in.readInt();
        taskLevelTitle = in.readString();
        taskStoreRank = in.readInt();
        taskHomepageUrl = in.readString();
        // setting goes through Java serialization, so the object must be Serializable for this
        // cast to succeed; a null setting writes and reads back as null.
        setting = (PushSettingVo)in.readSerializable();
        isModifyAvatar = in.readByte() != 0;
        battleTeamStatus = in.readInt();
        battleTeamText = in.readString();
        directManagerId = in.readString();
        directManagerName = in.readString();
        orgCode = in.readString();
        compName = in.readString();
        // Read last because officeAddress is written last, even though the field is declared below
        // this constructor.
        officeAddress = in.readString();
    }


    public String officeAddress;// 经纪人办公地点,经纪人快捷导航使用

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; flags is not used for the
     * plain fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(usercode);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(mobile);
        dest.writeString(homePhone);
        dest.writeString(compPhone);
        dest.writeString(avatar);
        dest.writeString(orgName);
        dest.writeString(positionCode);
        dest.writeString(positionName);
        dest.writeString(level);
        dest.writeString(compCode);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeInt(type);
        dest.writeByte((byte) (isAccompany ? 1 : 0));
        dest.writeInt(isOnline);
        dest.writeByte((byte) (self ? 1 : 0));
        dest.writeString(email);
        dest.writeString(addInfo);
        dest.writeByte((byte) (blockStatus ? 1 : 0));
        dest.writeByte((byte) (unMarkVocation ? 1 : 0));
        dest.writeString(displayMobile);
        dest.writeString(firstChatTime);
        dest.writeString(remark);
        dest.writeInt(showCnt);
        dest.writeInt(dealCnt);
        dest.writeString(taskExp);
        dest.writeInt(taskLevel);
        dest.writeString(taskLevelTitle);
        dest.writeInt(taskStoreRank);
        dest.writeString(taskHomepageUrl);
        dest.writeSerializable(setting);
        dest.writeByte((byte)(isModifyAvatar?1:0));
        dest.writeInt(battleTeamStatus);
        dest.writeString(battleTeamText);
        dest.writeString(directManagerId);
        dest.writeString(directManagerName);
        dest.writeString(orgCode);
        dest.writeString(compName);
        dest.writeString(officeAddress);
    }

    /**
     * The Parcelable contract looks up this public static CREATOR field to rebuild instances, and
     * newArray supplies typed arrays of this class.
     */
    public static final Creator<AgentInfoVo> CREATOR = new Creator<AgentInfoVo>() {
        @Override
        public AgentInfoVo createFromParcel(Parcel in) {
            return new AgentInfoVo(in);
        }

        @Override
        public AgentInfoVo[] newArray(int size) {
            return new AgentInfoVo[size];
        }
    };
}
