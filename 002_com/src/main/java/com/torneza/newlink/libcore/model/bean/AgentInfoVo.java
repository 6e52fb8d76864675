/*
 * Serializable agent profile that Gson fills from JSON, each field matching the key of the same
 * name unless an annotation names another. Two fields accept a second key name, so responses that
 * use either name fill the same object.
 */
package com.torneza.newlink.libcore.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgentInfoVo implements Serializable {

    public static final String TAG = "AgentInoVo";

    public int verifyStatus;

    /**
     * Gson reads this from either the "id" or the "userId" key, and always writes it back under
     * "id".
     */
    @SerializedName(value = "id", alternate = "userId")
    public String id;

    /**
     * Gson reads this from "avatar" or "headImg", and writes it back under "avatar".
     */
    @SerializedName(value = "avatar", alternate = "headImg")
    public String avatar;

    public String name;

    public String email;

    public String compCode;

    public String cityCode;

    public String cityName;

    public String mobile;
    public String displayMobile;
    public String compPhone;

    public String level;

    public String positionCode;

    public String positionName;

    public String remark;
    public int type;

    public String sex;

    public String firstChatTime;

    public String fxsShopName;
    public String fxsCompName;

    public boolean blockStatus;

    public boolean self;

    public String addInfo;

    public String homePhone;

    public boolean unMarkVocation;

    public int vocationType;

    public String orgName;

    @Deprecated
    public int positionType = 0;

    @Deprecated
    public String usercode;
}
