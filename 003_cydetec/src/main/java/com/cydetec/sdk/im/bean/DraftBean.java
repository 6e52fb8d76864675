/*
 * Carries a conversation's draft text and time as a Parcelable so it can pass between Android
 * components, and it can be built straight from a database Draft row.
 */
package com.cydetec.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cydetec.sdk.im.db.table.Draft;

/**
 * Unsent text of a conversation's input box.
 */
public class DraftBean implements Parcelable {
    public long convId;
    public String content;
    public long time;

    public DraftBean() {
    }

    public DraftBean(long convId, String content, long time) {
        this.convId = convId;
        this.content = content;
        this.time = time;
    }

    /**
     * Copies id, text and time from the Draft row, and a null draft throws NullPointerException.
     */
    public DraftBean(Draft draft) {
        this(draft.getConvId(), draft.getContent(), draft.getTime());
    }

    public long getConvId() {
        return convId;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: convId, content, time.
     * Changing one side without the other would misread every later field.
     */
    protected DraftBean(Parcel in) {
        convId = in.readLong();
        content = in.readString();
        time = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(convId);
        dest.writeString(content);
        dest.writeLong(time);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild a DraftBean, or an array of them, from
     * a Parcel.
     */
    public static final Creator<DraftBean> CREATOR = new Creator<DraftBean>() {
        @Override
        public DraftBean createFromParcel(Parcel in) {
            return new DraftBean(in);
        }

        @Override
        public DraftBean[] newArray(int size) {
            return new DraftBean[size];
        }
    };
}
