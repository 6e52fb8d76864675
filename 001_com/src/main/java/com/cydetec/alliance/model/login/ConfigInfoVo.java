/*
 * Parcelable set of configuration values: flags, URL strings, a template list, feature-switch
 * lists and a map of view switches. writeToParcel and the Parcel constructor share an order that
 * differs from the declaration order, so any change must be made in both.
 */
package com.cydetec.alliance.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigInfoVo implements Parcelable {
    public static final String IS_NEW_IM = "IS_NEW_IM";

    public List<TemplateVo> activityTemplateList;

    public List<SwitchModeItemVo> switchMode;

    public String sign;

    public boolean traffic;

    public String cameramanH5Url;

    public String activityH5Url;

    public String loginManageUrl;

    public boolean customerUnscramble;  //租客户解密权限（默认值:false）
    /**
     * switch is a Java keyword, so the JSON key switch is mapped onto this field.
     */
    @SerializedName("switch")
    public SwitchVoList switchVoList;

    public Map<String, Boolean> switchView;

    public boolean needSwitchMode;

    public WatermarkParameterMap watermarkParameterMap;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign);
        dest.writeByte(this.traffic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.customerUnscramble ? (byte) 1 : (byte) 0);
        dest.writeString(this.cameramanH5Url);
        dest.writeString(this.activityH5Url);
        dest.writeTypedList(this.activityTemplateList);
        dest.writeString(this.loginManageUrl);
        // The map is written as a count followed by key-value pairs. A null map writes 0 and is
        // read back as an empty map, not null.
        if (switchView != null) {
            dest.writeInt(switchView.size());
            for (Map.Entry<String, Boolean> entry : switchView.entrySet()) {
                dest.writeString(entry.getKey());
                // writeValue tags each Boolean, so a null value also survives.
                dest.writeValue(entry.getValue());
            }
        } else
            dest.writeInt(0);
        // writeParcelable records the class name before the data, so the reader needs a class
        // loader that can find it. A null object reads back as null.
        dest.writeParcelable(switchVoList, flags);
        dest.writeParcelable(watermarkParameterMap, flags);
        // The list goes through writeValue as a generic list whose elements are tagged as
        // parcelables. The reader passes SwitchModeItemVo's class loader so they can be rebuilt.
        dest.writeValue(switchMode);
        dest.writeByte(this.needSwitchMode ? (byte) 1 : (byte) 0);
    }

    protected ConfigInfoVo(Parcel in) {
        this.sign = in.readString();
        this.traffic = in.readByte() != 0;
        this.customerUnscramble = in.readByte() != 0;
        this.cameramanH5Url = in.readString();
        this.activityH5Url = in.readString();
        this.activityTemplateList = in.createTypedArrayList(TemplateVo.CREATOR);
        this.loginManageUrl = in.readString();
        int size = in.readInt();
        switchView = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
            switchView.put(key, value);
        }
        switchVoList = in.readParcelable(SwitchVoList.class.getClassLoader());
        watermarkParameterMap = in.readParcelable(WatermarkParameterMap.class.getClassLoader());
        //noinspection unchecked
        switchMode = (List<SwitchModeItemVo>) in.readValue(SwitchModeItemVo.class.getClassLoader());
        this.needSwitchMode = in.readByte() != 0;
    }

    public ConfigInfoVo() {
    }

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
