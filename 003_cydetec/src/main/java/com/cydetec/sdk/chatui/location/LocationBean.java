/*
 * A Parcelable place with a public no-argument constructor for filling the fields directly. The
 * parcel constructor and writeToParcel must keep the same field order: the five strings, then lat,
 * then lng.
 */
package com.cydetec.sdk.chatui.location;

import android.os.Parcel;
import android.os.Parcelable;

/** A place: its name, address, region and position. */
public class LocationBean implements Parcelable {
    public String name;
    public String address;
    public String city;
    public String province;
    public String district;
    /**
     * lat and lng are plain doubles, so an unset position reads 0.0.
     */
    public double lat;
    public double lng;

    public LocationBean() {
    }

    /**
     * Reads in exactly writeToParcel's order; a new field must go at the same place in both
     * methods, or every later field is read wrong.
     */
    protected LocationBean(Parcel in) {
        name = in.readString();
        address = in.readString();
        city = in.readString();
        province = in.readString();
        district = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(province);
        dest.writeString(district);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        // 0 because the bean holds no file descriptors.
        return 0;
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            // The array is filled with nulls, for Parcel to fill in.
            return new LocationBean[size];
        }
    };
}
