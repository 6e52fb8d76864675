/*
 * Parcelable pair of a city code and its name, written and read as two strings in the same order.
 */
package com.cydetec.alliance.model.login;

import android.os.Parcel;
import android.os.Parcelable;

public class CityCodeVo implements Parcelable {

    /**
     * The only public constructor; the Parcel constructor is used by CREATOR.
     */
    public CityCodeVo(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String code;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    /**
     * Reads code then name, matching writeToParcel. Null strings come back null.
     */
    protected CityCodeVo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<CityCodeVo> CREATOR = new Parcelable.Creator<CityCodeVo>() {
        @Override
        public CityCodeVo createFromParcel(Parcel source) {
            return new CityCodeVo(source);
        }

        @Override
        public CityCodeVo[] newArray(int size) {
            return new CityCodeVo[size];
        }
    };
}
