/*
 * Carries an orientation code and text between Android components as a Parcelable. writeToParcel
 * writes code and then desc, the Parcel constructor reads them back in that order, and CREATOR
 * uses that constructor to rebuild instances.
 */
package com.cydetec.alliance.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A house orientation (朝向): its code and its text, e.g. "S" / "南".
 */
public class HouseOrientation implements Parcelable {
    public String code;
    public String desc;

    public HouseOrientation() {
    }

    public HouseOrientation(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Must read in the same order that writeToParcel writes; swapping either side would swap code
     * and desc.
     */
    protected HouseOrientation(Parcel in) {
        code = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HouseOrientation> CREATOR = new Creator<HouseOrientation>() {
        @Override
        public HouseOrientation createFromParcel(Parcel in) {
            return new HouseOrientation(in);
        }

        @Override
        public HouseOrientation[] newArray(int size) {
            return new HouseOrientation[size];
        }
    };
}
