/*
 * Holds a folded group of users, given by key, name and tips, together with their user ids in
 * ucid_list, and lets Android pass it between components as a Parcelable. writeToParcel and the
 * Parcel constructor move the four fields in the same order.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A group of users whose conversations the list folds into one entry (e.g. abnormal users). */
public class ConvUserFoldGroupInfo implements Parcelable {
    public String key;
    public String name;
    public String tips;
    /**
     * A new instance starts with an empty list rather than null; a copy read from a parcel gets
     * whatever createStringArrayList returns, so a list that was written as null comes back as
     * null.
     */
    public List<String> ucid_list = new ArrayList<>();

    public ConvUserFoldGroupInfo() {
    }

    protected ConvUserFoldGroupInfo(Parcel in) {
        key = in.readString();
        name = in.readString();
        tips = in.readString();
        // Reads the fields in exactly the order writeToParcel writes them; reordering either side
        // shifts every later field.
        ucid_list = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(tips);
        dest.writeStringList(ucid_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConvUserFoldGroupInfo> CREATOR = new Creator<ConvUserFoldGroupInfo>() {
        @Override
        public ConvUserFoldGroupInfo createFromParcel(Parcel in) {
            return new ConvUserFoldGroupInfo(in);
        }

        @Override
        public ConvUserFoldGroupInfo[] newArray(int size) {
            return new ConvUserFoldGroupInfo[size];
        }
    };
}
