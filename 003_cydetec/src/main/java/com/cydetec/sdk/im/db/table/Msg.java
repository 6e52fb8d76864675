/*
 * Holds one MSG row and also crosses Android Parcels as a JSON string. writeToParcel serializes
 * the whole object with Gson, and CREATOR parses that one string back, so the parcel carries a
 * single value and both directions rely on Gson's field-name mapping. The same field names drive
 * MsgDao's reflective column mapping, so renaming a field changes both the stored columns it binds
 * to and the JSON keys.
 */
package com.cydetec.sdk.im.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Row of table MSG of the IM database (greenDAO entity).
 */
public class Msg implements Parcelable {
    /**
     * id is the table's text primary key; msgId and localMsgId are ordinary INTEGER columns with
     * no uniqueness constraint.
     */
    private String id;
    private long msgId;
    private long localMsgId;
    private long convId;
    private int msgType;
    private String msgContent;
    private String msgSummary;
    private String msgFrom;
    private long sendTime;
    private int status;
    private String msgAttr;
    private long receiptTime;
    private String filePath;

    /**
     * ReflectiveDao.readEntity calls newInstance on this no-arg constructor, and Gson also uses a
     * no-arg constructor when one exists.
     */
    public Msg() {
    }

    /**
     * The parameters follow MsgDao's column ordinals 0 to 12 in order.
     */
    public Msg(String id, long msgId, long localMsgId, long convId, int msgType, String msgContent, String msgSummary, String msgFrom, long sendTime, int status, String msgAttr, long receiptTime, String filePath) {
        this.id = id;
        this.msgId = msgId;
        this.localMsgId = localMsgId;
        this.convId = convId;
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.msgSummary = msgSummary;
        this.msgFrom = msgFrom;
        this.sendTime = sendTime;
        this.status = status;
        this.msgAttr = msgAttr;
        this.receiptTime = receiptTime;
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(long localMsgId) {
        this.localMsgId = localMsgId;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgSummary() {
        return msgSummary;
    }

    public void setMsgSummary(String msgSummary) {
        this.msgSummary = msgSummary;
    }

    public String getMsgFrom() {
        return msgFrom;
    }

    public void setMsgFrom(String msgFrom) {
        this.msgFrom = msgFrom;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsgAttr() {
        return msgAttr;
    }

    public void setMsgAttr(String msgAttr) {
        this.msgAttr = msgAttr;
    }

    public long getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(long receiptTime) {
        this.receiptTime = receiptTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only a string and no file descriptors.
        return 0;
    }

    /** Written as its JSON, read back the same way. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson skips static fields such as CREATOR. By default it also leaves out null fields,
        // which then come back as null; primitive fields are always written.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android needs this public static field named CREATOR to rebuild a Msg from a Parcel.
     */
    public static final Creator<Msg> CREATOR = new Creator<Msg>() {
        @Override
        public Msg createFromParcel(Parcel source) {
            // Reads the single string that writeToParcel wrote. A fresh Gson on each call shares
            // no state between calls.
            return new Gson().fromJson(source.readString(), Msg.class);
        }

        @Override
        public Msg[] newArray(int size) {
            // Returns an array of nulls of the given size, as the Parcelable contract expects.
            return new Msg[size];
        }
    };
}
