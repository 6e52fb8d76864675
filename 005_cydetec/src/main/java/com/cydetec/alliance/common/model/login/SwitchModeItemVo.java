package com.cydetec.alliance.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parcel layout is key as an int, then val as a string, read back in the same order.
 */
public class SwitchModeItemVo implements Parcelable {

    public int key;

    public String val;

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.key);
        dest.writeString(this.val);
    }

    /**
     * Public no-arg constructor, next to the parcel one.
     */
    public SwitchModeItemVo() {
    }

    protected SwitchModeItemVo(Parcel in) {
        this.key = in.readInt();
        this.val = in.readString();
    }

    public static final Parcelable.Creator<SwitchModeItemVo> CREATOR = new Parcelable.Creator<SwitchModeItemVo>() {
        @Override
        public SwitchModeItemVo createFromParcel(Parcel source) {
            return new SwitchModeItemVo(source);
        }

        @Override
        public SwitchModeItemVo[] newArray(int size) {
            return new SwitchModeItemVo[size];
        }
    };
}
