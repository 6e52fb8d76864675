/*
 * Holds a city code and name pair, and moves it between Android components as a Parcelable.
 * writeToParcel writes code then name, and the Parcel constructor, reached via CREATOR, reads them
 * in that same order. A patch proxy check at the start of createFromParcel and writeToParcel can
 * return an installed patch's result instead.
 */
package com.cydetec.alliance.common.model.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CityCodeVo implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String code;
    public String name;

    public CityCodeVo(String code, String name) {
        this.code = code;
        this.name = name;
    }
    /**
     * Android finds this by its exact name, CREATOR, to rebuild CityCodeVo objects and arrays from
     * a Parcel; newArray returns slots that are all null.
     */
    public static final Parcelable.Creator<CityCodeVo> CREATOR = new Parcelable.Creator<CityCodeVo>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CityCodeVo createFromParcel(Parcel source) {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 3729, new Class[]{Parcel.class}, CityCodeVo.class);
            if (patchProxyResult.isSupported) {
                return (CityCodeVo) patchProxyResult.result;
            } else {
                return new CityCodeVo(source);
            }
        }

        @Override
        public CityCodeVo[] newArray(int size) {
            return new CityCodeVo[size];
        }
    };


    public int describeContents() {
        return 0;
    }

    /**
     * Order matters: the constructor reads code first, so swapping these writes would swap the two
     * fields in every copy.
     */
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3728, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    /**
     * Mirrors writeToParcel; either string may come back null if it was written as null.
     */
    public CityCodeVo(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }
}
