/*
 * Carries an IM account's name, remark, avatar and avatarHD between Android components as a
 * Parcelable. writeToParcel flattens the four strings, and CREATOR rebuilds the object through the
 * protected constructor.
 */
package com.cydetec.link.platform.self.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An IM account whose avatar is shown large: its name, remark and avatars. */
public class ImMsgAccountVo implements Parcelable {
    public String name;
    public String remark;
    public String avatar;
    public String avatarHD;

    public ImMsgAccountVo() {
    }

    /**
     * Reads must follow the exact order writeToParcel writes (name, remark, avatar, avatarHD).
     * Swapping two reads shifts every later field into the wrong slot.
     */
    protected ImMsgAccountVo(Parcel in) {
        name = in.readString();
        remark = in.readString();
        avatar = in.readString();
        avatarHD = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(remark);
        dest.writeString(avatar);
        dest.writeString(avatarHD);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<ImMsgAccountVo> CREATOR = new Creator<ImMsgAccountVo>() {
        @Override
        public ImMsgAccountVo createFromParcel(Parcel in) {
            return new ImMsgAccountVo(in);
        }

        @Override
        public ImMsgAccountVo[] newArray(int size) {
            return new ImMsgAccountVo[size];
        }
    };
}
