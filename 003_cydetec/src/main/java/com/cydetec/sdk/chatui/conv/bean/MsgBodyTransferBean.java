/*
 * Holds a list of message bodies, each one message type with one or more content strings, so a
 * batch of messages can travel through an Intent as a Parcelable. Callers fill it with addMsg, and
 * the parcel round trip writes the list and rebuilds it through the typed CREATORs.
 * parseToMsgTypeListAndMsgContentList flattens it into two parallel lists, one type per non-empty
 * content string.
 */
package com.cydetec.sdk.chatui.conv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 可通过Intent传递的消息体列表，实现Parcelable接口
 */
@Keep
public class MsgBodyTransferBean implements Parcelable {

    public List<MsgBody> msgBodyList = new ArrayList<>();

    /**
     * Wraps the single string in an immutable one-element list.
     */
    public void addMsg(int msgType, @NonNull String msgContent) {
        msgBodyList.add(new MsgBody(msgType, msgContent));
    }

    /**
     * The body is added only when CollectionUtil.isNotEmpty accepts the list; otherwise the call
     * adds nothing.
     */
    public void addMsg(int msgType, @NonNull List<String> msgContentList) {
        if (CollectionUtil.isNotEmpty(msgContentList)) {
            msgBodyList.add(new MsgBody(msgType, msgContentList));
        }
    }

    @Keep
    public static class MsgBody implements Parcelable {

        public final int msgType;
        public final List<String> msgContentList;

        public MsgBody(int msgType, @NonNull String msgContent) {
            this.msgType = msgType;
            this.msgContentList = Collections.singletonList(msgContent);
        }

        public MsgBody(int msgType, @NonNull List<String> msgContentList) {
            this.msgType = msgType;
            // Keeps the caller's list reference as given, so later changes to that list show
            // through this body.
            this.msgContentList = msgContentList;
        }

        /**
         * Reads msgType and then the string list, matching the order writeToParcel writes them.
         */
        protected MsgBody(Parcel in) {
            msgType = in.readInt();
            msgContentList = in.createStringArrayList();
        }

        @Override
        public String toString() {
            return "MsgBody{" +
                    "msgType=" + msgType +
                    ", msgContentList='" + msgContentList + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(msgType);
            dest.writeStringList(msgContentList);
        }

        public static final Creator<MsgBody> CREATOR = new Creator<MsgBody>() {
            @Override
            public MsgBody createFromParcel(Parcel in) {
                return new MsgBody(in);
            }

            @Override
            public MsgBody[] newArray(int size) {
                return new MsgBody[size];
            }
        };
    }

    /**
     * Walks every body and every content string, skipping null or empty strings, and appends the
     * body's type and the string side by side so both lists share the same index. For example,
     * bodies (1, [a, ""]) and (2, [b]) give types [1, 2] and contents [a, b].
     */
    public Pair<List<Integer>, List<String>> parseToMsgTypeListAndMsgContentList() {
        List<Integer> msgTypeList = new ArrayList<>();
        List<String> msgContentList = new ArrayList<>();
        for (MsgBody msgBody : msgBodyList) {
            for (String msgContent : msgBody.msgContentList) {
                if (!TextUtils.isEmpty(msgContent)) {
                    msgTypeList.add(msgBody.msgType);
                    msgContentList.add(msgContent);
                }
            }
        }
        return Pair.create(msgTypeList, msgContentList);
    }

    @Override
    public String toString() {
        return "MsgBodyTransferBean{" +
                ", msgBodyList='" + msgBodyList + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with writeTypedList, so the parcel constructor must read it back with
        // createTypedArrayList and MsgBody.CREATOR.
        dest.writeTypedList(this.msgBodyList);
    }

    public MsgBodyTransferBean() {
    }

    protected MsgBodyTransferBean(Parcel in) {
        this.msgBodyList = in.createTypedArrayList(MsgBody.CREATOR);
    }

    public static final Creator<MsgBodyTransferBean> CREATOR = new Creator<MsgBodyTransferBean>() {
        @Override
        public MsgBodyTransferBean createFromParcel(Parcel source) {
            return new MsgBodyTransferBean(source);
        }

        @Override
        public MsgBodyTransferBean[] newArray(int size) {
            return new MsgBodyTransferBean[size];
        }
    };
}
