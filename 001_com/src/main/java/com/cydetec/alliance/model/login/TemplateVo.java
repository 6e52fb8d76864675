/*
 * Carries one template's settings: id, resource URLs, a string config map, a display window given
 * by startTime and endTime, whether its home dialog was shown, and the unzip directory. It also
 * holds constant keys for template image names and tab colors. It implements Parcelable so it can
 * travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the fields
 * in the same order and with the same types, or every field after the first mismatch is read
 * wrongly.
 */
package com.cydetec.alliance.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类用于存储所有和模版相关的信息
 */
public class TemplateVo implements Parcelable {

    /**
     * 模版资源名称
     */
    public static final String DIR_NAME = "android_activityResources";

    /**
     * 各个tab在对应模版中的配置信息对应的key值
     */
    public static final String ICON_TAB_HOUSE = "activityHouse.png";//搜索页
    public static final String ICON_TAB_CUSTOMER = "activityCustomer.png";//客源页
    public static final String ICON_TAB_IM = "activityIM.png";//信息页
    public static final String ICON_TAB_MINE = "activityMine.png";//个人也
    public static final String ICON_TAB_HOME = "activityHome.png";//首页

    public static final String TAB_NORMAL_COLOR = "tabTitleNormalColor";//正常状态的tab的icon和文字的颜色
    public static final String TAB_SELECTED_COLOR = "tabTitleHighLightColor";//选中状态的tab的icon和文字的颜色

    /**
     * 画框页面右下角悬浮唯一ICON的key
     */
    public static final String ICON_HOUVER = "activityEntrance.png";

    /**
     * 首页弹框的背景图
     */
    public static final String ICON_DIALOG_COVER = "activityAlert.png";
    public static final String ICON_DIALOG_CLOSE = "activityClose.png";

    /**
     * ID
     */
    public String id;

    /**
     * 模版地址
     */
    public String url;

    /**
     * 模版地址，一般指zip文件的完整路径
     */
    public String zipUrl;

    /**
     * config 配置
     */
    public Map<String, String> config;

    /**
     * 开启时间，一般指效果图开始显示的时间
     */
    public long startTime;

    /**
     * 結束时间，一般指效果图结束显示的时间
     */
    public long endTime;

    /**
     * 首页弹框是否已经显示过
     */
    public boolean isDialogShowed;

    /**
     * 解压之后根目录所在的文件夹，一般是zip文件名，原文件路径 + ”/“
     */
    public String unZipFilePath;


    /**
     * Leaves every field at its default, so config stays null until it is set; writeToParcel
     * accepts that.
     */
    public TemplateVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as id, url, zipUrl, config, startTime, endTime, isDialogShowed,
        // unZipFilePath, and the Parcel constructor reads them back in exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.zipUrl);
        // A null config is written as an empty map, so after a round trip config is an empty
        // HashMap rather than null.
        Map<String, String> config = this.config != null ? this.config : new HashMap<String, String>();
        // The entry count comes before the pairs so the reader knows how many to read; a map with
        // two entries becomes 2, key1, value1, key2, value2.
        dest.writeInt(config.size());
        for (Map.Entry<String, String> entry : config.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        // The boolean is written as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isDialogShowed ? (byte) 1 : (byte) 0);
        dest.writeString(this.unZipFilePath);
    }

    protected TemplateVo(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.zipUrl = in.readString();
        int configSize = in.readInt();
        this.config = new HashMap<String, String>(configSize);
        for (int i = 0; i < configSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.config.put(key, value);
        }
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.isDialogShowed = in.readByte() != 0;
        this.unZipFilePath = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances, so it must keep this
     * name and type.
     */
    public static final Parcelable.Creator<TemplateVo> CREATOR = new Parcelable.Creator<TemplateVo>() {
        @Override
        public TemplateVo createFromParcel(Parcel source) {
            return new TemplateVo(source);
        }

        @Override
        public TemplateVo[] newArray(int size) {
            return new TemplateVo[size];
        }
    };

}
