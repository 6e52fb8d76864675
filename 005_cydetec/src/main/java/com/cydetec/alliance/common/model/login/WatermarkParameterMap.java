package com.cydetec.alliance.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

public class WatermarkParameterMap implements Parcelable {

    /**
     * FrameLayout布局传递的框内容
     */
    public String frame;

    /**
     * 房源中的，室、卫
     */
    public String house;

    /**
     * Only house travels through the parcel. frame is neither written nor read, so it is null in
     * any copy created from a Parcel.
     */
    protected WatermarkParameterMap(Parcel in) {
        this.house = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the constructor above, which reads only this one string.
        dest.writeString(this.house);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WatermarkParameterMap> CREATOR
            = new Parcelable.Creator<WatermarkParameterMap>() {
        @Override
        public WatermarkParameterMap createFromParcel(Parcel source) {
            return new WatermarkParameterMap(source);
        }

        @Override
        public WatermarkParameterMap[] newArray(int size) {
            return new WatermarkParameterMap[size];
        }
    };
}
