/*
 * Holds one push message's display and action fields and carries them between Android components
 * as a Parcelable. Each field is written to the Parcel in a fixed order, and the Parcel
 * constructor reads the fields back in that same order. CREATOR is the factory Android uses to
 * rebuild instances.
 */
package com.cydetec.sdk.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewPushBean implements Parcelable {

    public String desc;
    public String title;
    public String actionUrl;
    public String openType;
    public String statisKey;
    public String rpcid;
    //自定义推送声音
    public String soundName;

    /**
     * Leaves soundName null. writeString and readString carry null through, so a bean built here
     * still round-trips.
     */
    public NewPushBean(String title, String desc, String openUrl, String openType, String rpcid, String statisKey) {
        this.title = title;
        this.desc = desc;
        this.actionUrl = openUrl;
        this.openType = openType;
        this.rpcid = rpcid;
        this.statisKey = statisKey;
    }

    public NewPushBean(String title, String desc, String openUrl, String openType, String rpcid, String statisKey,
                       String soundName) {
        this.title = title;
        this.desc = desc;
        this.actionUrl = openUrl;
        this.openType = openType;
        this.rpcid = rpcid;
        this.statisKey = statisKey;
        this.soundName = soundName;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // statisKey is written before rpcid, unlike the constructor arguments. Any change must
        // keep this order and the Parcel constructor's reads in step, or the values land in the
        // wrong fields.
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.actionUrl);
        dest.writeString(this.openType);
        dest.writeString(this.statisKey);
        dest.writeString(this.rpcid);
        dest.writeString(this.soundName);
    }

    protected NewPushBean(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.actionUrl = in.readString();
        this.openType = in.readString();
        this.statisKey = in.readString();
        this.rpcid = in.readString();
        this.soundName = in.readString();
    }

    /**
     * Android requires this static field to rebuild the bean from a Parcel. newArray only
     * allocates a null-filled array of the requested size.
     */
    public static final Creator<NewPushBean> CREATOR = new Creator<NewPushBean>() {
        @Override
        public NewPushBean createFromParcel(Parcel source) {
            return new NewPushBean(source);
        }

        @Override
        public NewPushBean[] newArray(int size) {
            return new NewPushBean[size];
        }
    };
}
