package com.cydetec.alliance.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The only constructor takes a Parcel, so code outside parceling cannot build one with new.
 */
public class SwitchVoList implements Parcelable {

    public List<String> common;
    public List<String> house;
    public List<String> customer;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.common);
        dest.writeStringList(this.house);
        dest.writeStringList(this.customer);
    }

    protected SwitchVoList(Parcel in) {
        this.common = in.createStringArrayList();
        this.house = in.createStringArrayList();
        this.customer = in.createStringArrayList();
    }

    public static final Parcelable.Creator<SwitchVoList> CREATOR = new Parcelable.Creator<SwitchVoList>() {
        @Override
        public SwitchVoList createFromParcel(Parcel source) {
            return new SwitchVoList(source);
        }

        @Override
        public SwitchVoList[] newArray(int size) {
            return new SwitchVoList[size];
        }
    };
}
