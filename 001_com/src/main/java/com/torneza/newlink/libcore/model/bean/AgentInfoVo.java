/*
 * Serializable profile record for an agent, filled from JSON by Gson's annotations and carrying a
 * nested push-setting object. The `id` and `avatar` fields accept two JSON keys each. All other
 * fields map one to one onto keys with the same name.
 */
package com.torneza.newlink.libcore.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgentInfoVo implements Serializable {

    public static final String TAG = "AgentInoVo";
    /**
     * Gson reads this from either "id" or "userId" but writes it back only as "id".
     */
    @SerializedName(alternate = "userId", value = "id")
    public String id;
    /**
     * Gson reads this from either "avatar" or "headImg" but writes it only as "avatar".
     */
    @SerializedName(alternate = "headImg", value = "avatar")
    public String avatar;
    public String name;
    public String fxsCompName;
    public String fxsShopName;
    public String positionCode;
    public String positionName;
    public String compCode;
    public String email;
    public String firstChatTime;
    public String mobile;
    public String homePhone;
    public int type;
    @Deprecated
    public String usercode;
    public String addInfo;
    public String compPhone;
    public boolean self;
    public String sex;
    public boolean blockStatus;
    public String orgName;
    public int verifyStatus;
    public boolean unMarkVocation;
    public int isOnline;
    public String level;
    public String remark;
    public boolean isAccompany;
    public String token;
    public String cityCode;
    public String cityName;
    /*代表特定角色的业务类型。1：二手房；2：新房**/
    public int vocationType;
    /*副屏显示手机号*/
    public String displayMobile;
    /**
     * Nested object parsed from the "setting" key; it stays null when the key is absent.
     */
    public PushSettingVo setting;

    // Members of the 002_com copy of this class, which callers there use.

    @Deprecated
    public int positionType = 0;
}
