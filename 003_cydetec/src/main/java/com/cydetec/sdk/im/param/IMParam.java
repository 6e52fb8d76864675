/*
 * Bundles what opening IM for a user needs: ids, appKey and token, device data, environment
 * numbers and a time difference. It is Parcelable, so it can cross component boundaries. The
 * six-argument constructor fills ucid, appId, appKey, token, env and isDebugEnv; ua, deviceId,
 * serverEnv and timeDifference keep their default values until they are set directly. The parcel
 * constructor reads the ten fields in the same order that writeToParcel writes them.
 */
package com.cydetec.sdk.im.param;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the app hands the IM SDK when it opens IM for a user.
 */
public class IMParam implements Parcelable {
    public String ucid;
    public String appId;
    public String appKey;
    public String token;
    public String ua;
    public String deviceId;
    public int env;
    /** The app server environment (the IM SDK's env is the same number). */
    public int serverEnv;
    public boolean isDebugEnv;
    public long timeDifference;

    public IMParam() {
    }

    public IMParam(String ucid, String appId, String appKey, String token, int env, boolean isDebugEnv) {
        this.ucid = ucid;
        this.appId = appId;
        this.appKey = appKey;
        this.token = token;
        this.env = env;
        this.isDebugEnv = isDebugEnv;
    }

    protected IMParam(Parcel in) {
        ucid = in.readString();
        appId = in.readString();
        appKey = in.readString();
        token = in.readString();
        ua = in.readString();
        deviceId = in.readString();
        env = in.readInt();
        serverEnv = in.readInt();
        // A boolean crosses the parcel as one byte, 1 for true and 0 for false, to match the
        // writeByte call in writeToParcel; any nonzero byte reads back as true.
        isDebugEnv = in.readByte() != 0;
        timeDifference = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ucid);
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(token);
        dest.writeString(ua);
        dest.writeString(deviceId);
        dest.writeInt(env);
        dest.writeInt(serverEnv);
        dest.writeByte((byte) (isDebugEnv ? 1 : 0));
        dest.writeLong(timeDifference);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMParam> CREATOR = new Creator<IMParam>() {
        @Override
        public IMParam createFromParcel(Parcel in) {
            return new IMParam(in);
        }

        @Override
        public IMParam[] newArray(int size) {
            return new IMParam[size];
        }
    };
}
