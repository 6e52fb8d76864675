/*
 * Carries an old-format push through a Parcel so it can travel in the notification's click intent
 * and be rebuilt by CREATOR. The Parcel constructor reads the six strings in exactly the order
 * writeToParcel writes them; a new field must go at the same place in both, or every later field
 * is read shifted.
 */
package com.cydetec.sdk.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Old-format push: title, content, a type and a data JSON string that the host reads.
 */
public class PushBean implements Parcelable {

    public String title;
    public String content;
    public String type;
    public String data;
    public String rpcid;
    //自定义推送声音
    public String soundName;

    public PushBean(String title, String content, String type, String data, String rpcid, String soundName) {
        this.title = title;
        this.content = content;
        this.type = type;
        this.data = data;
        this.rpcid = rpcid;
        this.soundName = soundName;
    }

    /**
     * readString and writeString accept null, so unset fields come back as null.
     */
    protected PushBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        type = in.readString();
        data = in.readString();
        rpcid = in.readString();
        soundName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(data);
        dest.writeString(rpcid);
        dest.writeString(soundName);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
        @Override
        public PushBean createFromParcel(Parcel source) {
            return new PushBean(source);
        }

        @Override
        public PushBean[] newArray(int size) {
            return new PushBean[size];
        }
    };
}
