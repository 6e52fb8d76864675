/*
 * Holds the app configuration read from JSON: feature switches, H5 page addresses, activity
 * templates, identity switch modes and the watermark setting. It is parcelled to pass between
 * components. The Parcel constructor must mirror writeToParcel field for field, and fields outside
 * that sequence come back null or empty after a round trip.
 */
package com.cydetec.alliance.common.model.login;

import com.cydetec.alliance.model.login.TemplateVo;
import com.cydetec.alliance.model.login.WatermarkParameterMap;
import com.cydetec.alliance.model.login.SwitchModeItemVo;
import com.cydetec.alliance.model.login.SwitchVoList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置信息
 */
public class ConfigInfoVo implements Parcelable {
    public static final String IS_NEW_IM = "IS_NEW_IM"; // 是否开启新版问答模式，为 false 则表示开启旧版，否则为新版
    public String sign;
    /** The house dynamics page: kept as sent, for the new-house plug-in's UIConfig that reads this stored config. */
    public String resblock_dynamic_url;
    /**
     * true（打开官方新路况模式）false（关闭官方新路况）
     */
    public boolean traffic;
    /**
     * 撕号功能是否默认开启
     */
    public boolean customerUnscramble;
    /**
     * 经纪人摄影师h5web地址
     */
    public String cameramanH5Url;
    /**
     * 活动中心
     */
    public String activityH5Url;
    /**
     * 模板列表
     */
    public List<TemplateVo> activityTemplateList;
    /**
     * 切换模式
     */
    public List<SwitchModeItemVo> switchMode;
    public List<SwitchTitle> switchTitle;
    /**
     * 登录管理页面地址
     */
    public String loginManageUrl;

    /**
     * switch is a Java keyword, so Gson maps that JSON key onto switchVoList.
     */
    @SerializedName("switch")
    public SwitchVoList switchVoList;//聚合后
    public Map<String, Boolean> switchView;
    /**
     * The host's tabs, boxes and banners: kept as sent, for the host's UIConfig (libcore) that
     * reads this stored config
     */
    public com.torneza.newlink.libcore.model.response.ConfigItemList config;
    /**
     * 是否需要切换身份 true 是  false 不是（跳转首页即可）
     */
    public boolean needSwitchMode;
    public WatermarkParameterMap watermarkParameterMap;// 我的页面（小号）水印

    /**
     * The write order here must match the Parcel constructor. switchTitle is not written, so it
     * comes back null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Besides switchTitle, resblock_dynamic_url and config are not written either, so a
        // parcelled copy has them null.
        dest.writeString(this.sign);
        dest.writeByte((byte) (traffic ? 1 : 0));
        dest.writeByte((byte) (customerUnscramble ? 1 : 0));
        dest.writeString(this.cameramanH5Url);
        dest.writeString(this.activityH5Url);
        dest.writeTypedList(activityTemplateList);
        dest.writeString(this.loginManageUrl);
        // The map is written as a count followed by key and value pairs; for example, {a=true,
        // b=false} writes 2, a, true, b, false. A null map writes 0, so it reads back as an empty
        // map rather than null.
        if (switchView != null) {
            dest.writeInt(switchView.size());
            for (Map.Entry<String, Boolean> entry : switchView.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeValue(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
        dest.writeParcelable(this.switchVoList, flags);
        dest.writeParcelable(this.watermarkParameterMap, flags);
        // writeValue writes the list and each element by its own type, so every element must be
        // something Parcel can write, such as a Parcelable or Serializable.
        dest.writeValue(switchMode);
        dest.writeByte((byte) (needSwitchMode ? 1 : 0));
    }

    public ConfigInfoVo() {
    }

    /**
     * Reads in write order. switchMode comes back through readValue as an unchecked List, using
     * SwitchModeItemVo's class loader so Parcelable elements can be rebuilt.
     */
    protected ConfigInfoVo(Parcel in) {
        this.sign = in.readString();
        this.traffic = in.readByte() != 0;
        this.customerUnscramble = in.readByte() != 0;
        this.cameramanH5Url = in.readString();
        this.activityH5Url = in.readString();
        this.activityTemplateList = in.createTypedArrayList(TemplateVo.CREATOR);
        this.loginManageUrl = in.readString();
        // The count is read first; with 0 the loop is skipped and switchView is an empty HashMap.
        int switchViewSize = in.readInt();
        this.switchView = new HashMap<String, Boolean>(switchViewSize);
        for (int i = 0; i < switchViewSize; i++) {
            String key = in.readString();
            // Values are boxed Booleans and read back as null wherever null was written.
            Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.switchView.put(key, value);
        }
        this.switchVoList = in.readParcelable(SwitchVoList.class.getClassLoader());
        this.watermarkParameterMap = in.readParcelable(WatermarkParameterMap.class.getClassLoader());
        //noinspection unchecked
        this.switchMode = (List<SwitchModeItemVo>) in.readValue(SwitchModeItemVo.class.getClassLoader());
        this.needSwitchMode = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<ConfigInfoVo> CREATOR = new Creator<ConfigInfoVo>() {
        @Override
        public ConfigInfoVo createFromParcel(Parcel source) {
            return new ConfigInfoVo(source);
        }

        @Override
        public ConfigInfoVo[] newArray(int size) {
            return new ConfigInfoVo[size];
        }
    };
}
