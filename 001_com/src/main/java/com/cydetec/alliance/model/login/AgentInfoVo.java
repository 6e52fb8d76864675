/*
 * Holds a user's profile, token and counters as mapped from JSON, and carries them between
 * components both as a Parcelable and as a Serializable. The parcel form is written by
 * writeToParcel and read back by the Parcel constructor in exactly the same field order. Several
 * fields, including the nested store, mark and house-survey objects, are not parceled at all. The
 * constants name values used by battleTeamStatus, positionCode, sex and type.
 */
package com.cydetec.alliance.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import com.cydetec.alliance.common.model.login.MarkInfo;
import com.cydetec.alliance.common.model.login.PushSettingVo;

import java.io.Serializable;

public class AgentInfoVo implements Parcelable, Serializable {

    public static final String TAG = "AgentInoVo";
    @Expose
    public String token;      //用户身份认证
    //用户usercode
    @Expose
    public String usercode;
    //用户id
    @Expose
    public String id;
    //用户name
    @Expose
    public String name;
    //用户sex
    @Expose
    public String sex;
    @Expose
    //用户手机号
    public String mobile;
    //用户电话号
    @Expose
    public String homePhone;
    //用户公司号码
    @Expose
    public String compPhone;

    //用户头像
    @Expose
    public String avatar;
    //用户高清头像
    public String avatarHD;

    //用户所属组织名称
    @Expose
    public String orgName;

    //用户岗位code
    @Expose
    public String positionCode;

    //用户岗位name
    @Expose
    public String positionName;

    //用户等级
    @Expose
    public String level;

    //用户公司code
    @Expose
    public String compCode;

    //用户所属城市编码
    @Expose
    public String cityCode;

    //用户所属城市名称
    @Expose
    public String cityName;

    //用户类型
    @Expose
    public int type;

    @Expose
    public boolean isAccompany;

    @Expose
    public int isOnline;

    // 用于唯一判定，给全局标识为自己的，仅内存中有效
    public boolean self;

    /**
     * This field and the unexposed ones after it would be skipped by such a Gson instance.
     */
    public String email;

    public String addInfo;

    public boolean blockStatus;

    public String displayMobile;

    public boolean unMarkVocation;

    public String firstChatTime;

    public String remark;

    @Expose
    public int showCnt;//带看的数量

    @Expose
    public int dealCnt;//成交的数量

    @Expose
    public String taskExp;//该经纪人的等级数据

    @Expose
    public int taskLevel; // 是带看主页房的行数

    @Expose
    public String taskLevelTitle;//该经纪人等级的title

    @Expose
    public int taskStoreRank;//该经纪人的门店排名

    @Expose
    public String taskHomepageUrl;//跳到经纪人的带看房主页url

    //使用者的消息设置
    @Expose
    public PushSettingVo setting;

    //默认false。当客户端调到上传头像接口，上传头像（不限成功失败），标志就会变为true
    @Expose
    public boolean isModifyAvatar;

    @Expose
    public StoreInfo storeInfo;
    @Expose
    public MarkInfo markInfo;
    //字段含义：-1，表示还没开启战队；0，表示没有加入战队；1，表示已经加入战队
    // 使用方式：判断是否为数字，如果是-1则直接隐藏；如果是0则显示“加入”按钮并进入H5加入流程；如果是1则显示“已加入”按钮(点击无反应)
    @Expose
    public int battleTeamStatus;
    //扶摇 - 拨打电话文案
    @Expose
    public String battleTeamText;

    /**
     * Compare battleTeamStatus against these rather than raw numbers. An int missing from the JSON
     * stays 0, which reads as BATTLE_TEAM_NO_IN.
     */
    public static final int BATTLE_TEAM_NOT_OPEN = -1;
    public static final int BATTLE_TEAM_NO_IN = 0;
    public static final int BATTLE_TEAM_ALREADY_IN = 1;

    /**
     * houseSurvey, like avatarHD, storeInfo and markInfo, is not written to the parcel, so it is
     * null after a parcel round trip.
     */
    public HouseBean houseSurvey;

    public String directManagerId;
    public String directManagerName;

    public String orgCode;//组织编码
    public String compName;//公司名称
    public String officeAddress;//办公室地址

    /**
     * Non-static inner class: Java can create it only with an enclosing AgentInfoVo, as outer.new
     * StoreInfo(). status is compared with OPEN 1 or CLOSE -1.
     */
    public class StoreInfo implements Serializable {
        public static final int OPEN = 1;
        public static final int CLOSE = -1;
        public String text;
        public String url;
        public int status;
    }

    /**
     * Also a non-static inner class, holding only strings. Like StoreInfo it is Serializable but
     * never parceled.
     */
    public class HouseBean implements Serializable {
        public String bizcircleName;
        public String priceChange;
        public String roomCnt;
        public String surveyUrl;
    }

    /**
     * Returns 0 because no parceled field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in AgentInfoVo(Parcel), since one
     * swap shifts every later read. Booleans go out as one byte, 1 or 0, and the reader treats any
     * nonzero byte as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeByte(this.isAccompany ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isOnline);
        // self is parceled even though it has no @Expose. It survives a parcel round trip, while
        // Gson with Expose filtering would drop it.
        dest.writeByte(this.self ? (byte) 1 : (byte) 0);
        dest.writeString(this.email);
        dest.writeString(this.addInfo);
        dest.writeByte(this.blockStatus ? (byte) 1 : (byte) 0);
        // unMarkVocation is written before displayMobile, unlike the declaration order. The reader
        // follows this order, not the declarations.
        dest.writeByte(this.unMarkVocation ? (byte) 1 : (byte) 0);
        dest.writeString(this.displayMobile);
        dest.writeString(this.firstChatTime);
        dest.writeString(this.remark);
        dest.writeInt(this.showCnt);
        dest.writeInt(this.dealCnt);
        dest.writeString(this.taskExp);
        dest.writeInt(this.taskLevel);
        dest.writeString(this.taskLevelTitle);
        dest.writeInt(this.taskStoreRank);
        dest.writeString(this.taskHomepageUrl);
        // PushSettingVo goes through Java serialization inside the parcel, and the reader casts
        // the result back. A null setting comes back null.
        dest.writeSerializable(this.setting);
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
     * Every field starts at its Java default: null strings, 0 ints and false booleans.
     */
    public AgentInfoVo() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them, one read per write.
     */
    protected AgentInfoVo(Parcel in) {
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

    /**
     * Parcelable requires this public static CREATOR. The framework calls createFromParcel to
     * rebuild an instance and newArray for typed arrays.
     */
    public static final Parcelable.Creator<AgentInfoVo> CREATOR = new Parcelable.Creator<AgentInfoVo>() {
        @Override
        public AgentInfoVo createFromParcel(Parcel source) {
            return new AgentInfoVo(source);
        }

        @Override
        public AgentInfoVo[] newArray(int size) {
            return new AgentInfoVo[size];
        }
    };

    // 职位编码
    public static final String POSITION_BUY = "761";
    /**
     * Position codes are strings to match the String positionCode field, so compare them with
     * equals.
     */
    public static final String POSITION_SUM = "785";
    public static final String POSITION_RENT = "784";
    public static final String POSITION_MANAGER = "765";
    public static final String POSITION_RENT_MANAGER = "764";

    public static final String SEX_MAN = "M";
    public static final String SEX_FEMALE = "F";


    //用户身份认证
    public static final int TYPE_WORKMATE = 1;//机构
    /**
     * TYPE_WORKMATE and TYPE_CUSTOMER are the two values named here for the int type field.
     */
    public static final int TYPE_CUSTOMER = 2;//客户
}
