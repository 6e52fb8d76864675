/*
 * Carries a user's short profile between the network layer, the User table row and Android
 * components. The User constructor and toUser copy the same nine fields in both directions, and
 * the parcel methods write and read those fields in one fixed order. toString prints only the
 * identifying fields.
 */
package com.cydetec.sdk.im.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.db.table.User;

/**
 * Short profile of an IM user.
 */
public class ShortUserInfo implements Parcelable {
    public String ucid;
    public String name;
    public String avatar;
    public String remark;
    public String namePinyin;
    public int type;
    public String org;
    public String mobile;
    public String compPhone;

    public ShortUserInfo() {
    }

    /**
     * Copies every field from the User row; passing a null user throws NullPointerException.
     */
    public ShortUserInfo(User user) {
        this.ucid = user.getUcId();
        this.name = user.getName();
        this.avatar = user.getAvatar();
        this.remark = user.getRemark();
        this.namePinyin = user.getNamePinyin();
        this.type = user.getType();
        this.org = user.getOrg();
        this.mobile = user.getMobile();
        this.compPhone = user.getCompPhone();
    }

    /**
     * Builds a new User row from these nine fields and passes System.currentTimeMillis() as the
     * last argument, so two calls produce different values there.
     */
    public User toUser() {
        return new User(ucid, name, avatar, remark, namePinyin, type, org, mobile, compPhone,
                System.currentTimeMillis());
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, with type as an int between
     * the strings; any change must be made on both sides, or each later field reads the wrong
     * value.
     */
    protected ShortUserInfo(Parcel in) {
        ucid = in.readString();
        name = in.readString();
        avatar = in.readString();
        remark = in.readString();
        namePinyin = in.readString();
        type = in.readInt();
        org = in.readString();
        mobile = in.readString();
        compPhone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ucid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(remark);
        dest.writeString(namePinyin);
        dest.writeInt(type);
        dest.writeString(org);
        dest.writeString(mobile);
        dest.writeString(compPhone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShortUserInfo> CREATOR = new Creator<ShortUserInfo>() {
        @Override
        public ShortUserInfo createFromParcel(Parcel in) {
            return new ShortUserInfo(in);
        }

        @Override
        public ShortUserInfo[] newArray(int size) {
            return new ShortUserInfo[size];
        }
    };

    /**
     * Shows only ucid and name, leaving out avatar, mobile and the other fields.
     */
    @Override
    public String toString() {
        return "ShortUserInfo{ucid='" + ucid + "', name='" + name + "'}";
    }
}
