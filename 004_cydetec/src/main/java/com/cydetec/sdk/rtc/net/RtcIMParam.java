package com.cydetec.sdk.rtc.net;

// The RTC plug-in's own copy of the IM side's com.cydetec.link.bean.RtcIMParam: the two plug-ins
// pass it to each other as parcel bytes (object2byte / unmarshall), not as one class.

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class RtcIMParam implements Parcelable {

    public RtcIMParam(@NonNull String ucid, boolean isDebugEnv, int serverEnv,
                      @NonNull String token, @NonNull String appId, @NonNull String appKey,
                      @NonNull String ua, @NonNull String deviceId) {
        this.ucid = ucid;
        this.isDebugEnv = isDebugEnv;
        this.serverEnv = serverEnv;
        this.token = token;
        this.appId = appId;
        this.appKey = appKey;
        this.ua = ua;
        this.deviceId = deviceId;
    }

    public String ucid;
    public boolean isDebugEnv;
    /** 服务器环境 */
    public int serverEnv;
    public String token;
    public String appId;
    public String appKey;
    public String ua;
    public String deviceId;

    /**
     * The public constructor never sets this, so it stays 0 until assigned, yet it is always
     * written to and read from the parcel.
     */
    public long timeDifference;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field; ua comes before token
        // here, unlike the constructor arguments. Swapping one side misreads every later field.
        dest.writeString(ucid);
        // The boolean travels as one byte, 1 or 0, and is read back as true for any non-zero
        // value.
        dest.writeByte(isDebugEnv ? (byte) 1 : (byte) 0);
        dest.writeInt(serverEnv);
        dest.writeString(ua);
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(token);
        dest.writeString(deviceId);
        dest.writeLong(timeDifference);
    }

    public RtcIMParam(Parcel in) {
        ucid = in.readString();
        isDebugEnv = in.readByte() != 0;
        serverEnv = in.readInt();
        ua = in.readString();
        appId = in.readString();
        appKey = in.readString();
        token = in.readString();
        deviceId = in.readString();
        timeDifference = in.readLong();
    }

    public static final Creator<RtcIMParam> CREATOR = new Creator<RtcIMParam>() {
        @Override
        public RtcIMParam createFromParcel(Parcel in) {
            return new RtcIMParam(in);
        }

        @Override
        public RtcIMParam[] newArray(int size) {
            return new RtcIMParam[size];
        }
    };

    /**
     * Returns null for null input. The parcel is recycled after marshall, so only the returned
     * byte array survives.
     */
    public static byte[] object2byte(Parcelable obj) {
        if (obj == null) {
            return null;
        }
        byte[] bytes = null;
        Parcel p = Parcel.obtain();
        obj.writeToParcel(p, 0);
        bytes = p.marshall();
        p.recycle();
        return bytes;
    }

    /**
     * Returns null for null or empty bytes. The Parcel is rewound to position 0 so reads start at
     * the first field; the caller owns it and should recycle it.
     */
    public static Parcel unmarshall(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }
}
